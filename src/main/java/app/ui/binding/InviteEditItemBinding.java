/*
 * Binds an invite item laid out in a ConstraintLayout. It holds text and info labels, a decline
 * icon, an actions container and four text buttons. bind looks up all seven views directly from
 * the root by id, in field order, then builds the instance. The first id with no matching view
 * ends the lookups with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeExpirationButton;

  @NonNull
  public final ImageView ivItemEditInviteDecline;

  /**
   * A container only; the buttons below are looked up from the root by their own ids, not through
   * this field.
   */
  @NonNull
  public final LinearLayout llItemEditInviteActionsBlock;

  /**
   * Filled from the view whose id is alratec_button, which does not match this field's name. The
   * layout must keep that id for the lookup to succeed.
   */
  @NonNull
  public final TextView replaceSignerButton;

  @NonNull
  public final TextView resendInviteButton;

  @NonNull
  public final TextView tvItemEditInviteData;

  @NonNull
  public final TextView tvItemEditInviteInfo;

  private InviteEditItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeExpirationButton, @NonNull ImageView ivItemEditInviteDecline,
      @NonNull LinearLayout llItemEditInviteActionsBlock, @NonNull TextView replaceSignerButton,
      @NonNull TextView resendInviteButton, @NonNull TextView tvItemEditInviteData,
      @NonNull TextView tvItemEditInviteInfo) {
    this.rootView = rootView;
    this.changeExpirationButton = changeExpirationButton;
    this.ivItemEditInviteDecline = ivItemEditInviteDecline;
    this.llItemEditInviteActionsBlock = llItemEditInviteActionsBlock;
    this.replaceSignerButton = replaceSignerButton;
    this.resendInviteButton = resendInviteButton;
    this.tvItemEditInviteData = tvItemEditInviteData;
    this.tvItemEditInviteInfo = tvItemEditInviteInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteEditItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When a view with one of these ids exists but has another type, such as an ImageView under
      // change_expiration_button, the typed assignment throws ClassCastException instead of the
      // missing-id error.
      id = R.id.change_expiration_button;
      TextView changeExpirationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeExpirationButton == null) {
        break missingId;
      }

      id = R.id.iv_item_edit_invite_decline;
      ImageView ivItemEditInviteDecline = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEditInviteDecline == null) {
        break missingId;
      }

      id = R.id.ll_item_edit_invite_actions_block;
      LinearLayout llItemEditInviteActionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (llItemEditInviteActionsBlock == null) {
        break missingId;
      }

      // Looked up by alratec_button; the field name is not used in the search.
      id = R.id.alratec_button;
      TextView replaceSignerButton = ViewBindings.findChildViewById(rootView, id);
      if (replaceSignerButton == null) {
        break missingId;
      }

      id = R.id.resend_invite_button;
      TextView resendInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (resendInviteButton == null) {
        break missingId;
      }

      id = R.id.tv_item_edit_invite_data;
      TextView tvItemEditInviteData = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEditInviteData == null) {
        break missingId;
      }

      id = R.id.tv_item_edit_invite_info;
      TextView tvItemEditInviteInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEditInviteInfo == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only after all seven lookups succeed.
      return new InviteEditItemBinding((ConstraintLayout) rootView, changeExpirationButton,
          ivItemEditInviteDecline, llItemEditInviteActionsBlock, replaceSignerButton,
          resendInviteButton, tvItemEditInviteData, tvItemEditInviteInfo);
    }
    // Example: if only tv_item_edit_invite_info is missing, the six earlier lookups pass and the
    // message names tv_item_edit_invite_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
