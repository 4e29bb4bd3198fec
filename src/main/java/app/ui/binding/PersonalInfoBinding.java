/*
 * Collects the personal info screen's views under a RelativeLayout root. These are a stamp block,
 * three image preview cards, a save footer and an account-created date text, plus nested bindings
 * for the contact block, the name and photo block and the toolbar. bind searches for them in a
 * fixed order. It wraps each include view with its own binding's bind right after that view's null
 * check, and stops at the first missing id with an error naming it. The finished object never
 * changes and gives callers direct field access to every reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.CardAddImagePreview;
import com.meltadex.views.SnActionFooter;

public final class PersonalInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout stampBlock;

  /**
   * A nested binding built from the contact include; its inner views are reached through this
   * object rather than directly.
   */
  @NonNull
  public final ContactInfoBinding contactInfo;

  /**
   * A nested binding for the name and photo include, created by PersonalInfoFormBinding.bind.
   */
  @NonNull
  public final PersonalInfoFormBinding nameAndPhoto;

  @NonNull
  public final CardAddImagePreview initialsPreview;

  @NonNull
  public final CardAddImagePreview signaturePreview;

  @NonNull
  public final CardAddImagePreview stampPreview;

  @NonNull
  public final SnActionFooter saveChangesFooter;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView accountCreatedDate;

  private PersonalInfoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout stampBlock,
      @NonNull ContactInfoBinding contactInfo, @NonNull PersonalInfoFormBinding nameAndPhoto,
      @NonNull CardAddImagePreview initialsPreview, @NonNull CardAddImagePreview signaturePreview,
      @NonNull CardAddImagePreview stampPreview, @NonNull SnActionFooter saveChangesFooter,
      @NonNull ToolbarBinding toolbar, @NonNull TextView accountCreatedDate) {
    this.rootView = rootView;
    this.stampBlock = stampBlock;
    this.contactInfo = contactInfo;
    this.nameAndPhoto = nameAndPhoto;
    this.initialsPreview = initialsPreview;
    this.signaturePreview = signaturePreview;
    this.stampPreview = stampPreview;
    this.saveChangesFooter = saveChangesFooter;
    this.toolbar = toolbar;
    this.accountCreatedDate = accountCreatedDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: stamp block, the two includes, the three previews, the footer,
    // the toolbar and the date. A miss at any step skips all later ones, including the nested bind
    // calls.
    missingId: {
      id = R.id.block_stamp;
      LinearLayout stampBlock = ViewBindings.findChildViewById(rootView, id);
      if (stampBlock == null) {
        break missingId;
      }

      id = R.id.include_personal_info_email_address_tel_block;
      View contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }
      // Called only after the null check, so ContactInfoBinding.bind is never given null.
      ContactInfoBinding binding_contactInfo = ContactInfoBinding.bind(contactInfo);

      id = R.id.include_personal_info_name_and_photo_block;
      View nameAndPhoto = ViewBindings.findChildViewById(rootView, id);
      if (nameAndPhoto == null) {
        break missingId;
      }
      // Same pattern: the include is found first, then its own binding is built from it.
      PersonalInfoFormBinding binding_nameAndPhoto = PersonalInfoFormBinding.bind(nameAndPhoto);

      id = R.id.preview_initials;
      CardAddImagePreview initialsPreview = ViewBindings.findChildViewById(rootView, id);
      if (initialsPreview == null) {
        break missingId;
      }

      id = R.id.preview_signature;
      CardAddImagePreview signaturePreview = ViewBindings.findChildViewById(rootView, id);
      if (signaturePreview == null) {
        break missingId;
      }

      id = R.id.preview_stamp;
      CardAddImagePreview stampPreview = ViewBindings.findChildViewById(rootView, id);
      if (stampPreview == null) {
        break missingId;
      }

      id = R.id.snaf_save_changes;
      SnActionFooter saveChangesFooter = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesFooter == null) {
        break missingId;
      }

      id = R.id.toolbar_personal_info;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the date lookup, so if the date view is missing, the
      // error names the date id even though the toolbar has already been bound.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_account_created_date;
      TextView accountCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (accountCreatedDate == null) {
        break missingId;
      }

      // This is the only place rootView is cast; a root that is not a RelativeLayout throws
      // ClassCastException after all lookups pass.
      return new PersonalInfoBinding((RelativeLayout) rootView, stampBlock, binding_contactInfo,
          binding_nameAndPhoto, initialsPreview, signaturePreview, stampPreview, saveChangesFooter,
          binding_toolbar, accountCreatedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
