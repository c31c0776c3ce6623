/*
 * Binds the dialog_webview layout: a cancel button, a loading progress bar and a WebView found
 * under a RelativeLayout root. inflate hands the new tree to bind. bind builds the binding only
 * after all three children are found, and otherwise throws, naming the first missing ID.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final WebView webView;

  private DialogWebviewBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ProgressBar loadingProgressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.loadingProgressBar = loadingProgressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; during inflation it only supplies layout
   * params.
   */
  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the only place that checks the layout, so inflate fails from here if any of the
    // three IDs is missing.
    return bind(root);
  }

  @NonNull
  public static DialogWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checked in the order cancel_button, loading_progress_bar, web_view; if both the button and
    // the WebView are absent, cancel_button is reported.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three views are found; the RelativeLayout cast throws
      // ClassCastException if rootView is of another type.
      return new DialogWebviewBinding((RelativeLayout) rootView, cancelButton, loadingProgressBar,
          webView);
    }
    // Turns the leftover id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
