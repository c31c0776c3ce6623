package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for toolbar_with_logo, the main screen's Toolbar, which shows the logo in place of a
 * title. The logo has no id, so the root is the only bound view.
 */
public final class ToolbarWithLogoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarWithLogoBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_with_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithLogoBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject a null root, so it is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a Toolbar, or this cast throws ClassCastException.
    return new ToolbarWithLogoBinding((Toolbar) rootView);
  }
}
