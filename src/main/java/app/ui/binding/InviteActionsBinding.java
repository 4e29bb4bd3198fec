/*
 * Binds a RelativeLayout-rooted row of three text actions: resend, edit data and uninvite. bind
 * looks each one up by id in that order and returns the instance. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteActionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView resendInviteButton;

  @NonNull
  public final TextView tvItemEditInviteData;

  @NonNull
  public final TextView uninviteButton;

  private InviteActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView resendInviteButton, @NonNull TextView tvItemEditInviteData,
      @NonNull TextView uninviteButton) {
    this.rootView = rootView;
    this.resendInviteButton = resendInviteButton;
    this.tvItemEditInviteData = tvItemEditInviteData;
    this.uninviteButton = uninviteButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both resend_invite_button and uninvite_button are absent, the error names
      // resend_invite_button, since it is tried first.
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

      id = R.id.uninvite_button;
      TextView uninviteButton = ViewBindings.findChildViewById(rootView, id);
      if (uninviteButton == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a RelativeLayout
      // then fails with ClassCastException.
      return new InviteActionsBinding((RelativeLayout) rootView, resendInviteButton,
          tvItemEditInviteData, uninviteButton);
    }
    // getResourceName turns the failing numeric id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
