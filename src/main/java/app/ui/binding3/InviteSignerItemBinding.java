package app.ui.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.screen_invite_signers.invite.other_ui.SnInviteSignerItemView;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a ConstraintLayout root wrapping one SnInviteSignerItemView.
 */
public final class InviteSignerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnInviteSignerItemView item;

  private InviteSignerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnInviteSignerItemView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code InviteSignerItemBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code InviteSignerItemBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static InviteSignerItemBinding bind(@NonNull View rootView) {
    int id;
    // With one child the block has a single exit; id names that child if it is absent.
    missingId: {
      id = ViewIds.inviteSignerItem;
      SnInviteSignerItemView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new InviteSignerItemBinding((ConstraintLayout) rootView, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
