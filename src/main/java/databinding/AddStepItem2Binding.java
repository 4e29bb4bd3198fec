package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the next step's number and the add-step button (add_step_item_2), looked up by id.
 */
public final class AddStepItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addStep;

  @NonNull
  public final TextView stepNumber;

  private AddStepItem2Binding(@NonNull LinearLayout rootView, @NonNull TextView addStep, @NonNull TextView stepNumber) {
    this.rootView = rootView;
    this.addStep = addStep;
    this.stepNumber = stepNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddStepItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_step_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddStepItem2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_step;
      TextView addStep = ViewBindings.findChildViewById(rootView, id);
      if (addStep == null) {
        break missingId;
      }

      id = R.id.step_number;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      return new AddStepItem2Binding((LinearLayout) rootView, addStep, stepNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
