/*
 * Binds the validations wizard layout, whose RelativeLayout root must hold a FrameLayout with the
 * id wizard_fragment_container. Both inflate overloads end in bind, which checks that one child
 * and then builds the binding with the root stored twice, as rootView and as rootLayout.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityValidationsWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout wizardFragmentContainer;

  private ActivityValidationsWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull FrameLayout wizardFragmentContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.wizardFragmentContainer = wizardFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityValidationsWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityValidationsWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the new root as the value that gets bound. A given
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_validations_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityValidationsWizardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the exception below.
    int id;
    missingId: {
      // Cast first, without setting id. A root that is not a RelativeLayout fails with
      // ClassCastException, so only the container lookup can reach the missing-id path.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.wizard_fragment_container;
      FrameLayout wizardFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (wizardFragmentContainer == null) {
        break missingId;
      }

      return new ActivityValidationsWizardBinding((RelativeLayout) rootView, rootLayout,
          wizardFragmentContainer);
    }
    // id here can only be wizard_fragment_container, since that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
