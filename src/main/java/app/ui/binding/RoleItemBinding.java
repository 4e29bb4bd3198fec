/*
 * Binds a role list item under a plain View root: a name label, an outline view and an avatar.
 * bind finds the three children by id in turn and builds the binding only when all are present;
 * otherwise it throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.editor.view.AvatarView;

public final class RoleItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView itemName;

  /**
   * Typed as a plain View, so any widget under outline_view satisfies the lookup; the field name
   * differs from the id.
   */
  @NonNull
  public final View outline;

  @NonNull
  public final AvatarView roleAvatar;

  private RoleItemBinding(@NonNull View rootView, @NonNull TextView itemName, @NonNull View outline,
      @NonNull AvatarView roleAvatar) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.outline = outline;
    this.roleAvatar = roleAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.outline_view;
      View outline = ViewBindings.findChildViewById(rootView, id);
      if (outline == null) {
        break missingId;
      }

      id = R.id.role_avatar;
      AvatarView roleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (roleAvatar == null) {
        break missingId;
      }

      // The root is passed without a cast, so the item layout's root type can change without
      // touching this class.
      return new RoleItemBinding(rootView, itemName, outline, roleAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
