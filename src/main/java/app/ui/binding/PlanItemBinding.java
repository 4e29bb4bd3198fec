/*
 * Binds a LinearLayout item that holds a Button named bPlanPrice and two text views for term and
 * type. bind resolves the button, the term and then the type, and either returns the binding or
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class PlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bPlanPrice;

  @NonNull
  public final TextView tvPlanTerm;

  @NonNull
  public final TextView tvPlanType;

  private PlanItemBinding(@NonNull LinearLayout rootView, @NonNull Button bPlanPrice,
      @NonNull TextView tvPlanTerm, @NonNull TextView tvPlanType) {
    this.rootView = rootView;
    this.bPlanPrice = bPlanPrice;
    this.tvPlanTerm = tvPlanTerm;
    this.tvPlanType = tvPlanType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b_plan_price;
      // The button is found by id only; its text and click handling are left to whoever holds the
      // binding.
      Button bPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (bPlanPrice == null) {
        break missingId;
      }

      id = R.id.tv_plan_term;
      TextView tvPlanTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTerm == null) {
        break missingId;
      }

      // Reached only when the button and term were both found, since each earlier failure breaks
      // out of the block.
      id = R.id.tv_plan_type;
      TextView tvPlanType = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new PlanItemBinding((LinearLayout) rootView, bPlanPrice, tvPlanTerm, tvPlanType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
