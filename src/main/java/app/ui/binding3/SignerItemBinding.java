/*
 * Maps a ConstraintLayout root holding one signer item view to typed fields. The root is also
 * exposed as contentLayout, so both fields point at the same view. bind() throws a
 * NullPointerException naming the item's resource if the item is not found below the root.
 */
package app.ui.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.di3.ViewIds;
import com.meltadex.screen_invite_signers.invite.other_ui.SnInviteSignerItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SnInviteSignerItemView signerItem;

  private SignerItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout contentLayout,
      @NonNull final SnInviteSignerItemView signerItem) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.signerItem = signerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignerItemBinding bind(@NonNull final View rootView) {
    // Casting first means a root of another type fails with ClassCastException before the item
    // lookup runs.
    final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    final int id = ViewIds.signerItem;
    final SnInviteSignerItemView signerItem = ViewBindings.findChildViewById(rootView, id);
    if (signerItem == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same root is passed twice: once as the value getRoot() returns, and once as
    // contentLayout.
    return new SignerItemBinding((ConstraintLayout) rootView, contentLayout, signerItem);
  }
}
