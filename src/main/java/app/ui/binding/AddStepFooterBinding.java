/*
 * Wraps a FrameLayout root and its two required TextView children, found by id under that root, so
 * callers reach them as fields. bind checks tv_add_step first, then tv_step_number_footer. The
 * first one absent ends the labeled block and becomes the named id in a NullPointerException, and
 * the root is cast to FrameLayout only when both exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class AddStepFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addStep;

  @NonNull
  public final TextView stepNumber;

  private AddStepFooterBinding(@NonNull FrameLayout rootView, @NonNull TextView addStep,
      @NonNull TextView stepNumber) {
    this.rootView = rootView;
    this.addStep = addStep;
    this.stepNumber = stepNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddStepFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_add_step;
      TextView addStep = ViewBindings.findChildViewById(rootView, id);
      if (addStep == null) {
        break missingId;
      }

      id = R.id.tv_step_number_footer;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      return new AddStepFooterBinding((FrameLayout) rootView, addStep, stepNumber);
    }
    // getResourceName turns the remembered id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
