/*
 * Gives typed access to the views of the presale screen, which combines a code entry field, an
 * action button, a collapsing toolbar, and a web view. Callers use inflate or bind, and bind
 * checks every required view before building the immutable holder. The toolbar is exposed as a
 * nested ToolbarBinding built from the found toolbar view, not as a raw View.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPresaleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextInputEditText inputPresaleCode;

  @NonNull
  public final TextInputLayout presaleCodeLayout;

  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * A binding of its own, so toolbar children are reached as toolbar.someField rather than through
   * this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webview;

  private ActivityPresaleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton actionButton,
      @NonNull CollapsingToolbarLayout collapseToolbarLayout,
      @NonNull LinearLayout contentContainer, @NonNull TextInputEditText inputPresaleCode,
      @NonNull TextInputLayout presaleCodeLayout, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.contentContainer = contentContainer;
    this.inputPresaleCode = inputPresaleCode;
    this.presaleCodeLayout = presaleCodeLayout;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the explicit addView below performs the
    // attachment, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_presale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.input_presale_code;
      TextInputEditText inputPresaleCode = ViewBindings.findChildViewById(rootView, id);
      if (inputPresaleCode == null) {
        break missingId;
      }

      id = R.id.presale_code_layout;
      TextInputLayout presaleCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (presaleCodeLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, and doubles as rootLayout; a layout whose root is not a
      // CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      // Typed as plain View, since only its presence is checked here before it is handed to
      // ToolbarBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding happens only after the null check, so the nested bind always receives an existing
      // view; any failure inside it propagates out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityPresaleBinding((CoordinatorLayout) rootView, actionButton,
          collapseToolbarLayout, contentContainer, inputPresaleCode, presaleCodeLayout, rootLayout,
          binding_toolbar, webview);
    }
    // Reached only through a break; id still holds the failed lookup, so the message names, for
    // example, the web view's resource name if only the webview is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
