/*
 * Binds a team member row whose root is a ConstraintLayout, exposing a member icon, email and role
 * labels, a remove icon, an arrow icon and a divider. bind looks up the six children by id and
 * then casts the root. A root of another type throws ClassCastException only after all lookups
 * have passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class TeamMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id view14 and typed as a plain View, so the field name is the only hint of its
   * role here.
   */
  @NonNull
  public final View divider;

  /**
   * Filled from the id imageView11.
   */
  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final TextView memberEmail;

  @NonNull
  public final TextView memberRole;

  @NonNull
  public final ImageView removeMemberIcon;

  @NonNull
  public final ImageView teamArrowIcon;

  private TeamMemberBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView memberIcon, @NonNull TextView memberEmail, @NonNull TextView memberRole,
      @NonNull ImageView removeMemberIcon, @NonNull ImageView teamArrowIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.memberIcon = memberIcon;
    this.memberEmail = memberEmail;
    this.memberRole = memberRole;
    this.removeMemberIcon = removeMemberIcon;
    this.teamArrowIcon = teamArrowIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamMemberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a different order than the constructor takes its arguments; for example,
    // divider is found last but passed first. The error names the first missing id in lookup
    // order.
    missingId: {
      id = R.id.imageView11;
      ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.iv_remove_member;
      ImageView removeMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeMemberIcon == null) {
        break missingId;
      }

      id = R.id.iv_team_member_arrow;
      ImageView teamArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamArrowIcon == null) {
        break missingId;
      }

      id = R.id.tv_member_email;
      TextView memberEmail = ViewBindings.findChildViewById(rootView, id);
      if (memberEmail == null) {
        break missingId;
      }

      id = R.id.tv_member_role;
      TextView memberRole = ViewBindings.findChildViewById(rootView, id);
      if (memberRole == null) {
        break missingId;
      }

      id = R.id.view14;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new TeamMemberBinding((ConstraintLayout) rootView, divider, memberIcon, memberEmail,
          memberRole, removeMemberIcon, teamArrowIcon);
    }
    // Reached only after a break, with id set to the lookup that returned null, for example
    // R.id.view14 when only the divider is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
