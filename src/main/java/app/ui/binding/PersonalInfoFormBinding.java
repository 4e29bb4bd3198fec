/*
 * Binds a personal-info form: a divider, two ClearableEditText name fields and two ImageViews, all
 * found beneath a ConstraintLayout root and kept in final fields for callers to read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PersonalInfoFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.divider is also used by DocumentItemBinding3. Each lookup is limited to its own root, so
   * the shared id name causes no clash between the two layouts.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ClearableEditText etFirstName;

  @NonNull
  public final ClearableEditText etLastName;

  /**
   * ivAvatarForeground and ivPersonalPhoto have the same class and are told apart only by their
   * ids, iv_avatar_foreground and iv_personal_photo.
   */
  @NonNull
  public final ImageView ivAvatarForeground;

  @NonNull
  public final ImageView ivPersonalPhoto;

  private PersonalInfoFormBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ClearableEditText etFirstName, @NonNull ClearableEditText etLastName,
      @NonNull ImageView ivAvatarForeground, @NonNull ImageView ivPersonalPhoto) {
    this.rootView = rootView;
    this.divider = divider;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.ivAvatarForeground = ivAvatarForeground;
    this.ivPersonalPhoto = ivPersonalPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks divider, et_first_name, et_last_name, iv_avatar_foreground and iv_personal_photo in
   * that order, stopping at the first absent one. For example, a layout lacking only the last-name
   * field fails with et_last_name even if the image views are also absent.
   */
  @NonNull
  public static PersonalInfoFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      ClearableEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      ClearableEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.iv_avatar_foreground;
      ImageView ivAvatarForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarForeground == null) {
        break missingId;
      }

      id = R.id.iv_personal_photo;
      ImageView ivPersonalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalPhoto == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all five lookups succeed.
      return new PersonalInfoFormBinding((ConstraintLayout) rootView, divider, etFirstName,
          etLastName, ivAvatarForeground, ivPersonalPhoto);
    }
    // The resource name comes from the root's own Resources, so the message shows the id that
    // failed, not the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
