/*
 * Holds typed references to the views of a CardView-rooted layout so callers avoid repeated
 * lookups. The static bind looks up five required children of a given root by id, in a fixed
 * order. Only when every one is found does it build the binding around the root cast to CardView,
 * which getRoot then returns. A missing child makes bind throw a NullPointerException naming the
 * first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class AccountPlanBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout planNameBlock;

  @NonNull
  public final FrameLayout planStatus;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final TextView planLabel;

  @NonNull
  public final TextView planType;

  private AccountPlanBinding(@NonNull CardView rootView, @NonNull FrameLayout planNameBlock,
      @NonNull FrameLayout planStatus, @NonNull LinearLayout planContainer,
      @NonNull TextView planLabel, @NonNull TextView planType) {
    this.rootView = rootView;
    this.planNameBlock = planNameBlock;
    this.planStatus = planStatus;
    this.planContainer = planContainer;
    this.planLabel = planLabel;
    this.planType = planType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPlanBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break straight to the error path below while id
    // still holds the id being looked up, so one throw statement serves all five checks.
    missingId: {
      id = R.id.account_plan_name_block;
      FrameLayout planNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (planNameBlock == null) {
        break missingId;
      }

      id = R.id.fl_plan_status;
      FrameLayout planStatus = ViewBindings.findChildViewById(rootView, id);
      if (planStatus == null) {
        break missingId;
      }

      id = R.id.ll_plan_container_experiment;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView planLabel = ViewBindings.findChildViewById(rootView, id);
      if (planLabel == null) {
        break missingId;
      }

      id = R.id.tv_plan_type;
      TextView planType = ViewBindings.findChildViewById(rootView, id);
      if (planType == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root that is not a CardView fails here
      // with ClassCastException rather than with the missing-view error.
      return new AccountPlanBinding((CardView) rootView, planNameBlock, planStatus, planContainer,
          planLabel, planType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
