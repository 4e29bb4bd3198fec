/*
 * Binds a team members panel under a RelativeLayout root: a divider, a custom action footer, a
 * RecyclerView of members and a Material switch. bind looks up the four children by id in that
 * order and stops at the first one it cannot find, throwing a NullPointerException that carries
 * that id's resource name. Otherwise it casts the root and returns the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

public final class TeamMembersBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View divider;

  /**
   * Found under group_actions and cast to SnActionFooter, so the view with that id must be that
   * class or a subclass.
   */
  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final RecyclerView teamMembers;

  @NonNull
  public final MaterialSwitch documentsSwitch;

  private TeamMembersBinding2(@NonNull RelativeLayout root, @NonNull View divider,
      @NonNull SnActionFooter actionFooter, @NonNull RecyclerView teamMembers,
      @NonNull MaterialSwitch documentsSwitch) {
    this.root = root;
    this.divider = divider;
    this.actionFooter = actionFooter;
    this.teamMembers = teamMembers;
    this.documentsSwitch = documentsSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TeamMembersBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_actions;
      SnActionFooter actionFooter = (SnActionFooter) ViewBindings.findChildViewById(rootView, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.rv_team_members;
      RecyclerView teamMembers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (teamMembers == null) {
        break missingId;
      }

      id = R.id.s_show_team_documents;
      // Cast to MaterialSwitch, so a different switch class under s_show_team_documents throws
      // ClassCastException here rather than reaching the missing-view path.
      MaterialSwitch documentsSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (documentsSwitch == null) {
        break missingId;
      }

      // The root cast runs last, after all four children are found, so a wrong root type is
      // reported only for an otherwise complete layout.
      return new TeamMembersBinding2((RelativeLayout) rootView, divider, actionFooter, teamMembers,
          documentsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
