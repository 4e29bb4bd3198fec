/*
 * Binds a small feedback form. bind looks up a comment EditText, a TextView and a divider under
 * the root, then casts the root to ConstraintLayout and wraps all four in one object. The first
 * absent view, in that lookup order, is reported by resource name through a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText feedbackComment;

  @NonNull
  public final TextView otherTextView;

  @NonNull
  public final View feedbackDivider;

  private FeedbackFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText feedbackComment, @NonNull TextView otherTextView,
      @NonNull View feedbackDivider) {
    this.rootView = rootView;
    this.feedbackComment = feedbackComment;
    this.otherTextView = otherTextView;
    this.feedbackDivider = feedbackDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All three children are checked before the ConstraintLayout cast, so a missing child is
   * reported even when the root has the wrong type. With every child present, a wrong root type
   * instead gives a ClassCastException.
   */
  @NonNull
  public static FeedbackFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.et_feedback_comment;
      EditText feedbackComment = ViewBindings.findChildViewById(rootView, id);
      if (feedbackComment == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView otherTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherTextView == null) {
        break missingId;
      }

      id = R.id.v_divider_feedback_text_bloc;
      View feedbackDivider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDivider == null) {
        break missingId;
      }

      return new FeedbackFormBinding((ConstraintLayout) rootView, feedbackComment, otherTextView,
          feedbackDivider);
    }
    // For example, with et_feedback_comment present and tv_other absent, the message ends in
    // id/tv_other.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
