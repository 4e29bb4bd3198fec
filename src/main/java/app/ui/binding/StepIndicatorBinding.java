/*
 * Binds one step of a step list under a ConstraintLayout root: a frame holding the step indicator,
 * a RecyclerView of the step's actions, a step-number text and a separator. bind searches the four
 * children by id in that order and throws a NullPointerException with the resource name of the
 * first missing one. Otherwise it casts the root and returns the filled binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;

public final class StepIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout stepIndicator;

  @NonNull
  public final RecyclerView actionsList;

  @NonNull
  public final TextView stepsNumber;

  /**
   * Typed only as View, so whatever widget carries the view6 id satisfies the lookup without a
   * cast.
   */
  @NonNull
  public final View separator;

  private StepIndicatorBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout stepIndicator,
      @NonNull RecyclerView actionsList, @NonNull TextView stepsNumber,
      @NonNull View separator) {
    this.root = root;
    this.stepIndicator = stepIndicator;
    this.actionsList = actionsList;
    this.stepsNumber = stepsNumber;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StepIndicatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.fl_step_indicator;
      FrameLayout stepIndicator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      // Only the RecyclerView reference is bound here; this class sets no adapter or layout
      // manager on it.
      id = R.id.rv_actions_in_step;
      RecyclerView actionsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (actionsList == null) {
        break missingId;
      }

      id = R.id.tv_steps_number;
      TextView stepsNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepsNumber == null) {
        break missingId;
      }

      id = R.id.view6;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new StepIndicatorBinding((ConstraintLayout) rootView, stepIndicator, actionsList,
          stepsNumber, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
