/*
 * Binds a CoordinatorLayout root to a nested toolbar binding and a RecyclerView. bind finds the
 * toolbar view by id and hands it to AppBarBinding.bind for its own child lookups, then finds the
 * list. A missing id ends in a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.AppBarBinding;
import com.meltadex.android.R;

public final class GroupInviteStatusBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding collapsedToolbar;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RecyclerView groupStatusList;

  private GroupInviteStatusBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding collapsedToolbar, @NonNull CoordinatorLayout container,
      @NonNull RecyclerView groupStatusList) {
    this.rootView = rootView;
    this.collapsedToolbar = collapsedToolbar;
    this.container = container;
    this.groupStatusList = groupStatusList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInviteStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapsed_toolbar_group_invite_status;
      View collapsedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the list lookup, so any exception it throws propagates out
      // before rv_group_status is checked.
      AppBarBinding binding_collapsedToolbar = AppBarBinding.bind(collapsedToolbar);

      // container is the root itself, cast rather than searched for, so container and getRoot
      // return the same object. A root of another type fails here with ClassCastException, before
      // the list lookup.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.rv_group_status;
      RecyclerView groupStatusList = ViewBindings.findChildViewById(rootView, id);
      if (groupStatusList == null) {
        break missingId;
      }

      return new GroupInviteStatusBinding((CoordinatorLayout) rootView, binding_collapsedToolbar,
          container, groupStatusList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
