/*
 * Binds a CardView root that holds one Button. bind finds the button by id and builds the
 * instance, or throws a NullPointerException naming the id. AccountFragmentBinding uses this class
 * for its subscriptionOnHoldBlock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionManageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnSubscriptionManage;

  private SubscriptionManageBinding(@NonNull CardView rootView,
      @NonNull Button btnSubscriptionManage) {
    this.rootView = rootView;
    this.btnSubscriptionManage = btnSubscriptionManage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always names btn_subscription_manage.
      id = R.id.btn_subscription_manage;
      Button btnSubscriptionManage = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionManage == null) {
        break missingId;
      }

      // The root passed in must be a CardView, or this cast throws ClassCastException after the
      // button is found.
      return new SubscriptionManageBinding((CardView) rootView, btnSubscriptionManage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
