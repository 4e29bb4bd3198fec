/*
 * Binds a RelativeLayout root to an SnActionFooter, a RecyclerView, a nested ToolbarBinding and
 * the root itself as container. bind finds the footer, takes the root as container and finds the
 * list. It then finds the toolbar view and builds its nested binding with ToolbarBinding.bind. The
 * first id not found produces a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

public final class TeamMembersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final RecyclerView teamMembers;

  @NonNull
  public final ToolbarBinding toolbar;

  private TeamMembersBinding(@NonNull RelativeLayout rootView, @NonNull SnActionFooter footer,
      @NonNull RelativeLayout container, @NonNull RecyclerView teamMembers,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.footer = footer;
    this.container = container;
    this.teamMembers = teamMembers;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamMembersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_footer;
      SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // container is the root cast, so it and getRoot are one object. The cast sits between
      // lookups, so a root that is not a RelativeLayout fails with ClassCastException after the
      // footer is found but before the list is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.rv_team_members;
      RecyclerView teamMembers = ViewBindings.findChildViewById(rootView, id);
      if (teamMembers == null) {
        break missingId;
      }

      id = R.id.toolbar_invite_members;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new TeamMembersBinding((RelativeLayout) rootView, footer, container, teamMembers,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
