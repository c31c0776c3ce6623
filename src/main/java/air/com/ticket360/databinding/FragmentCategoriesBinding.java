/*
 * Binds the fragment_categories layout: a RecyclerView, a content progress bar and an included
 * no-connection message under a RelativeLayout root. bind finds the two plain children and wraps
 * the included view in a NoConnectionMessageBinding. It reuses the root itself as
 * rootFragmentLayout, so that field and getRoot() are the same object. If any of the three lookups
 * fails, it throws naming that ID.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final ProgressBar contentProgressBar;

  /**
   * Nested binding; the included layout's inner views are reached through its fields.
   */
  @NonNull
  public final NoConnectionMessageBinding noConnectionMessage;

  /**
   * Not a child lookup: holds rootView again.
   */
  @NonNull
  public final RelativeLayout rootFragmentLayout;

  private FragmentCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView categoriesList, @NonNull ProgressBar contentProgressBar,
      @NonNull NoConnectionMessageBinding noConnectionMessage,
      @NonNull RelativeLayout rootFragmentLayout) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.contentProgressBar = contentProgressBar;
    this.noConnectionMessage = noConnectionMessage;
    this.rootFragmentLayout = rootFragmentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. The first cast runs only after the three lookups, so
   * missing children are reported before a wrong root type.
   */
  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.categoriesList;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      // Found as a plain View and wrapped on the next step; the null check comes first, so
      // NoConnectionMessageBinding.bind never receives null.
      View noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }
      NoConnectionMessageBinding binding_noConnectionMessage = NoConnectionMessageBinding.bind(noConnectionMessage);

      // No lookup and no id assignment: the root doubles as this field, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout rootFragmentLayout = (RelativeLayout) rootView;

      return new FragmentCategoriesBinding((RelativeLayout) rootView, categoriesList,
          contentProgressBar, binding_noConnectionMessage, rootFragmentLayout);
    }
    // id still holds whichever of the three IDs came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
