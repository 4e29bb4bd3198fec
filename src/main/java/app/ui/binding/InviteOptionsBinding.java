/*
 * Binds a layout that offers an invite card, a myself card and an or separator, with the root kept
 * as a plain View. The two cards are separate layouts, each wrapped in an ActionCardBinding by its
 * own bind call, while the separator is taken as a custom view. inflate adds a layout into the
 * given parent and then binds against the parent, so the lookups search below that parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.custom.OrWithSeparatorView;

public final class InviteOptionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionCardBinding inviteItem;

  @NonNull
  public final ActionCardBinding myselfItem;

  @NonNull
  public final OrWithSeparatorView orSeparator;

  private InviteOptionsBinding(@NonNull View rootView, @NonNull ActionCardBinding inviteItem,
      @NonNull ActionCardBinding myselfItem, @NonNull OrWithSeparatorView orSeparator) {
    this.rootView = rootView;
    this.inviteItem = inviteItem;
    this.myselfItem = myselfItem;
    this.orSeparator = orSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_invite;
      View itemInvite = ViewBindings.findChildViewById(rootView, id);
      if (itemInvite == null) {
        break missingId;
      }
      // Both cards use the same binding class, but each call gets a different child, so inviteItem
      // and myselfItem refer to separate views.
      ActionCardBinding inviteItem = ActionCardBinding.bind(itemInvite);

      id = R.id.item_myself;
      View itemMyself = ViewBindings.findChildViewById(rootView, id);
      if (itemMyself == null) {
        break missingId;
      }
      ActionCardBinding myselfItem = ActionCardBinding.bind(itemMyself);

      id = R.id.view_or;
      OrWithSeparatorView orSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orSeparator == null) {
        break missingId;
      }

      return new InviteOptionsBinding(rootView, inviteItem, myselfItem, orSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InviteOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, LayoutInflater attaches the inflated views to it, so parent is the root
    // that bind receives and getRoot returns.
    inflater.inflate(R.layout.document_empty_state_view, parent);
    return InviteOptionsBinding.bind(parent);
  }
}
