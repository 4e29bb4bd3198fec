package com.meltadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: one row of the team members list.
 */
public final class ItemTeamMemberNewUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView memberEmail;

  @NonNull
  public final TextView memberRole;

  @NonNull
  public final ImageView removeMemberIcon;

  @NonNull
  public final ImageView teamArrowIcon;

  private ItemTeamMemberNewUiBinding(@NonNull LinearLayout rootView, @NonNull TextView memberEmail,
      @NonNull TextView memberRole, @NonNull ImageView removeMemberIcon,
      @NonNull ImageView teamArrowIcon) {
    this.rootView = rootView;
    this.memberEmail = memberEmail;
    this.memberRole = memberRole;
    this.removeMemberIcon = removeMemberIcon;
    this.teamArrowIcon = teamArrowIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamMemberNewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_team_member_new_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamMemberNewUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.member_email;
      TextView memberEmail = ViewBindings.findChildViewById(rootView, id);
      if (memberEmail == null) {
        break missingId;
      }

      id = R.id.member_role;
      TextView memberRole = ViewBindings.findChildViewById(rootView, id);
      if (memberRole == null) {
        break missingId;
      }

      id = R.id.remove_member_icon;
      ImageView removeMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeMemberIcon == null) {
        break missingId;
      }

      id = R.id.team_arrow_icon;
      ImageView teamArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamArrowIcon == null) {
        break missingId;
      }

      return new ItemTeamMemberNewUiBinding((LinearLayout) rootView, memberEmail, memberRole,
          removeMemberIcon, teamArrowIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
