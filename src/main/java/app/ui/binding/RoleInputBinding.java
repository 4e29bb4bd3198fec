/*
 * Binds an input row for a role: two TextInputLayout containers with their TextInputEditText
 * fields, a more button and an avatar view, under a root kept as a plain View. bind resolves all
 * six by id and throws with the resource name of the first absent one. It passes the root through
 * without a cast, so any view type can be the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.app.editor.view.AvatarView;

public final class RoleInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextInputEditText roleContact;

  /**
   * roleInputLayout and roleNameInputLayout are separate containers; the edit fields are looked up
   * directly by their own ids, not through these layouts.
   */
  @NonNull
  public final TextInputLayout roleInputLayout;

  @NonNull
  public final TextInputEditText roleNameInput;

  @NonNull
  public final TextInputLayout roleNameInputLayout;

  @NonNull
  public final AvatarView textAvatar;

  private RoleInputBinding(@NonNull View rootView, @NonNull ImageView btnMore,
      @NonNull TextInputEditText roleContact, @NonNull TextInputLayout roleInputLayout,
      @NonNull TextInputEditText roleNameInput, @NonNull TextInputLayout roleNameInputLayout,
      @NonNull AvatarView textAvatar) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.roleContact = roleContact;
    this.roleInputLayout = roleInputLayout;
    this.roleNameInput = roleNameInput;
    this.roleNameInputLayout = roleNameInputLayout;
    this.textAvatar = textAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches below rootView, so nesting an edit field inside its TextInputLayout
    // does not change how it is found.
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.role_contact;
      TextInputEditText roleContact = ViewBindings.findChildViewById(rootView, id);
      if (roleContact == null) {
        break missingId;
      }

      id = R.id.role_input_layout;
      TextInputLayout roleInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (roleInputLayout == null) {
        break missingId;
      }

      id = R.id.role_name_input;
      TextInputEditText roleNameInput = ViewBindings.findChildViewById(rootView, id);
      if (roleNameInput == null) {
        break missingId;
      }

      id = R.id.role_name_input_layout;
      TextInputLayout roleNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (roleNameInputLayout == null) {
        break missingId;
      }

      id = R.id.text_avatar;
      AvatarView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      // No cast is needed since the root field is a View; a missing child has already thrown
      // before this line.
      return new RoleInputBinding(rootView, btnMore, roleContact, roleInputLayout, roleNameInput,
          roleNameInputLayout, textAvatar);
    }
    // getResourceName turns the numeric id back into its package:type/name string. For example,
    // the string ends in id/role_name_input when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
