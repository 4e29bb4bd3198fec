/*
 * Binds a feedback screen's text input, send button, rating bar and toolbar under a LinearLayout
 * root. bind looks them up in that order, wraps the toolbar include with ToolbarBinding.bind, and
 * throws a NullPointerException naming the first id it cannot find. All references are final and
 * are set once by the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.SnPlainTextButton;
import com.meltadex.screen_rate_us.ui.SnRatingBarV2;

public final class RateFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final SnPlainTextButton sendButton;

  @NonNull
  public final SnRatingBarV2 ratingBar;

  /**
   * A nested binding rather than a view, so the toolbar's children are accessed through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private RateFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText feedbackText,
      @NonNull SnPlainTextButton sendButton, @NonNull SnRatingBarV2 ratingBar,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.sendButton = sendButton;
    this.ratingBar = ratingBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_rate_feedback;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.sptb_send_feedback;
      SnPlainTextButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only if the feedback input and the send button were both found; otherwise id still
      // names whichever of those failed.
      id = R.id.srb_rating_feedback;
      SnRatingBarV2 ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.toolbar_rate_us;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only after the include has passed its null check.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new RateFeedbackBinding((LinearLayout) rootView, feedbackText, sendButton, ratingBar,
          binding_toolbar);
    }
    // getResourceName gives the full resource name for id, so the message shows a readable name
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
