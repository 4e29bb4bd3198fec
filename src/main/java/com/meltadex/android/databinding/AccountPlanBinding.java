package com.meltadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: a plan row of the account screen, with its
 * name, billing term and price button.
 */
public final class AccountPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button planPriceButton;

  @NonNull
  public final TextView planTermText;

  @NonNull
  public final TextView planTypeText;

  private AccountPlanBinding(@NonNull LinearLayout rootView, @NonNull Button planPriceButton,
      @NonNull TextView planTermText, @NonNull TextView planTypeText) {
    this.rootView = rootView;
    this.planPriceButton = planPriceButton;
    this.planTermText = planTermText;
    this.planTypeText = planTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plan_price_button;
      Button planPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (planPriceButton == null) {
        break missingId;
      }

      id = R.id.plan_term_text;
      TextView planTermText = ViewBindings.findChildViewById(rootView, id);
      if (planTermText == null) {
        break missingId;
      }

      id = R.id.plan_type_text;
      TextView planTypeText = ViewBindings.findChildViewById(rootView, id);
      if (planTypeText == null) {
        break missingId;
      }

      return new AccountPlanBinding((LinearLayout) rootView, planPriceButton, planTermText,
          planTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
