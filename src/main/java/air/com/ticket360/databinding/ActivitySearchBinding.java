/*
 * Gives typed access to the views of the search screen layout, so callers need no id lookups of
 * their own. Both inflate overloads build the layout and pass its root to bind. bind checks each
 * required id in turn, hands the included toolbar to ToolbarWithSearchViewBinding, and only then
 * calls the private constructor. Every field is final and set once, so one binding mirrors one
 * view tree. A failed lookup ends bind with an exception naming the missing id; no partial binding
 * is returned.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout calendarBar;

  @NonNull
  public final AppCompatImageButton clearDateButton;

  @NonNull
  public final TextInputEditText inputFinalDate;

  @NonNull
  public final TextInputLayout inputFinalDateLayout;

  @NonNull
  public final TextInputEditText inputInitialDate;

  @NonNull
  public final TextInputLayout inputInitialDateLayout;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final RelativeLayout messageTextViewContainer;

  @NonNull
  public final Guideline percentGuideline;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * A nested binding rather than a view: the toolbar id marks an included layout, and its own
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarWithSearchViewBinding toolbar;

  /**
   * Private, so instances come only from bind after every reference has been checked. Neighbouring
   * arguments share types, such as the two TextInputEditText and TextInputLayout pairs, so a
   * swapped argument would still compile but wire the wrong view.
   */
  private ActivitySearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout calendarBar, @NonNull AppCompatImageButton clearDateButton,
      @NonNull TextInputEditText inputFinalDate, @NonNull TextInputLayout inputFinalDateLayout,
      @NonNull TextInputEditText inputInitialDate,
      @NonNull TextInputLayout inputInitialDateLayout, @NonNull TextView messageTextView,
      @NonNull RelativeLayout messageTextViewContainer, @NonNull Guideline percentGuideline,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarWithSearchViewBinding toolbar) {
    this.rootView = rootView;
    this.calendarBar = calendarBar;
    this.clearDateButton = clearDateButton;
    this.inputFinalDate = inputFinalDate;
    this.inputFinalDateLayout = inputFinalDateLayout;
    this.inputInitialDate = inputInitialDate;
    this.inputInitialDateLayout = inputInitialDateLayout;
    this.messageTextView = messageTextView;
    this.messageTextViewContainer = messageTextViewContainer;
    this.percentGuideline = percentGuideline;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root gets no layout params from a container, and
   * the caller must attach it itself.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params; the
    // explicit addView does the attaching, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required id under rootView in a fixed order, checking for null after each
   * lookup. A view of the wrong type for its id fails with ClassCastException at the assignment
   * instead.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.calendar_bar;
      LinearLayout calendarBar = ViewBindings.findChildViewById(rootView, id);
      if (calendarBar == null) {
        break missingId;
      }

      id = R.id.clear_date_button;
      AppCompatImageButton clearDateButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDateButton == null) {
        break missingId;
      }

      id = R.id.input_final_date;
      TextInputEditText inputFinalDate = ViewBindings.findChildViewById(rootView, id);
      if (inputFinalDate == null) {
        break missingId;
      }

      id = R.id.input_final_date_layout;
      TextInputLayout inputFinalDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputFinalDateLayout == null) {
        break missingId;
      }

      id = R.id.input_initial_date;
      TextInputEditText inputInitialDate = ViewBindings.findChildViewById(rootView, id);
      if (inputInitialDate == null) {
        break missingId;
      }

      id = R.id.input_initial_date_layout;
      TextInputLayout inputInitialDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputInitialDateLayout == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.messageTextViewContainer;
      RelativeLayout messageTextViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTextViewContainer == null) {
        break missingId;
      }

      id = R.id.percent_guideline;
      Guideline percentGuideline = ViewBindings.findChildViewById(rootView, id);
      if (percentGuideline == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is itself the rootLayout view, so it needs no lookup; this cast throws
      // ClassCastException if the layout's root is any other type.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included layout's own views are resolved by the nested class's bind, called on the
      // view found under the toolbar id.
      ToolbarWithSearchViewBinding binding_toolbar = ToolbarWithSearchViewBinding.bind(toolbar);

      return new ActivitySearchBinding((CoordinatorLayout) rootView, calendarBar, clearDateButton,
          inputFinalDate, inputFinalDateLayout, inputInitialDate, inputInitialDateLayout,
          messageTextView, messageTextViewContainer, percentGuideline, recyclerView, rootLayout,
          binding_toolbar);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
