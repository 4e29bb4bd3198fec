package com.meltadex.screen_multisign.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * Binding for the saved signatures screen: a refreshable list and an action footer.
 */
public final class ActivityMultiSignV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityMultiSignV2Binding(@NonNull LinearLayout rootView,
      @NonNull SnActionFooter actionFooter, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSignV2Binding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.multi_sign_action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(view, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.multi_sign_list;
      RecyclerView list = ViewBindings.findChildViewById(view, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.multi_sign_swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityMultiSignV2Binding((LinearLayout) view, actionFooter, list, swipeRefresh);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
