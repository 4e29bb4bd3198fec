/*
 * Binds a rating dialog layout. bind looks up eleven child views (buttons, dividers, texts, an
 * input layout and a rating bar) under a LinearLayout root and stores them with the root. Lookups
 * stop at the first absent view, which is reported by resource name through a
 * NullPointerException. A root that is not a LinearLayout fails with ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.screen_rate_us.ui.SnRatingBarV2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Holds the same object as rootView but is exposed publicly, while rootView stays private and is
   * reached only through getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Button notNowButton;

  @NonNull
  public final View notNowButtonDivider;

  /**
   * Typed as TextView rather than Button, so any TextView subclass carrying this id satisfies the
   * lookup.
   */
  @NonNull
  public final TextView okButton;

  @NonNull
  public final View okButtonDivider;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final SnRatingBarV2 ratingBar;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView thanksTextView;

  @NonNull
  public final TextView titleTextView;

  private RatingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull LinearLayout rootLayout,
      @NonNull TextInputLayout inputLayout, @NonNull Button notNowButton,
      @NonNull View notNowButtonDivider, @NonNull TextView okButton,
      @NonNull View okButtonDivider, @NonNull Button rateButton,
      @NonNull SnRatingBarV2 ratingBar, @NonNull Button sendButton,
      @NonNull TextView thanksTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.rootLayout = rootLayout;
    this.inputLayout = inputLayout;
    this.notNowButton = notNowButton;
    this.notNowButtonDivider = notNowButtonDivider;
    this.okButton = okButton;
    this.okButtonDivider = okButtonDivider;
    this.rateButton = rateButton;
    this.ratingBar = ratingBar;
    this.sendButton = sendButton;
    this.thanksTextView = thanksTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as rootLayout, and id still holds
      // buttonsContainer. The cast runs after only buttonsContainer has been checked. A root of
      // another type therefore throws ClassCastException before the remaining ten lookups, unlike
      // the bindings that cast last.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // This lookup is scoped to this dialog's root, so only an input_layout under this root is
      // found.
      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      Button notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.notNowButtonDivider;
      View notNowButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (notNowButtonDivider == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.okButtonDivider;
      View okButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (okButtonDivider == null) {
        break missingId;
      }

      id = R.id.rateButton;
      Button rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      // A view with this id but of another type fails at this assignment with ClassCastException,
      // not with the missing-view message.
      id = R.id.ratingBar;
      SnRatingBarV2 ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.thanksTextView;
      TextView thanksTextView = ViewBindings.findChildViewById(rootView, id);
      if (thanksTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, cast a second time here.
      return new RatingDialogBinding((LinearLayout) rootView, buttonsContainer, rootLayout,
          inputLayout, notNowButton, notNowButtonDivider, okButton, okButtonDivider, rateButton,
          ratingBar, sendButton, thanksTextView, titleTextView);
    }
    // For example, with buttonsContainer found, the root a LinearLayout, and notNowButton absent,
    // id is R.id.notNowButton and the message ends in id/notNowButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
