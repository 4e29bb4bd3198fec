/*
 * Binds a question row: a CheckBox and a TextView found beneath a ConstraintLayout root and kept
 * as final fields for callers to read and update.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbQuestion;

  @NonNull
  public final TextView tvQuestion;

  private QuestionItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox chbQuestion,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.chbQuestion = chbQuestion;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up chb_question before tv_question. If both are absent the message names chb_question;
   * if only the text is absent, it names tv_question.
   */
  @NonNull
  public static QuestionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chb_question;
      CheckBox chbQuestion = ViewBindings.findChildViewById(rootView, id);
      if (chbQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both children are found, so a wrong root
      // class shows up as a ClassCastException, not a missing view.
      return new QuestionItemBinding((ConstraintLayout) rootView, chbQuestion, tvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
