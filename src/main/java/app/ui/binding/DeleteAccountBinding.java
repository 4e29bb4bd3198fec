/*
 * Binds a delete-account screen laid out in a ConstraintLayout, holding eleven child views and one
 * nested toolbar binding as final fields. bind resolves each ID in a fixed order and leaves the
 * labeled block at the first null, so only the first absent view is reported. When every view is
 * present, bind hands them all to the private constructor. The toolbar is handled differently: its
 * include root is found like any other view and then passed to ToolbarBinding.bind, and the stored
 * object is that nested binding rather than the raw view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.molecules.SnLinkTextView;

import app.binding.settings.ToolbarBinding;

public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final SnActionFooter sbsavDeleteAccount;

  @NonNull
  public final CheckBox sncbResidentSpecific;

  /**
   * Not a view but the object ToolbarBinding.bind returned for the included toolbar root found
   * under R.id.toolbar_delete_account.
   */
  @NonNull
  public final ToolbarBinding toolbarDeleteAccount;

  @NonNull
  public final TextView tvDeleteYourAccount;

  @NonNull
  public final TextView tvDeletionDescription;

  @NonNull
  public final SnLinkTextView tvForgotPassword;

  @NonNull
  public final TextView tvPrivacyPolicyDescription;

  @NonNull
  public final TextView tvResidentSpecific;

  @NonNull
  public final TextView tvResidentSpecificDescription;

  private DeleteAccountBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextInputLayout inputLayoutPassword, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull SnActionFooter sbsavDeleteAccount, @NonNull CheckBox sncbResidentSpecific,
      @NonNull ToolbarBinding toolbarDeleteAccount, @NonNull TextView tvDeleteYourAccount,
      @NonNull TextView tvDeletionDescription, @NonNull SnLinkTextView tvForgotPassword,
      @NonNull TextView tvPrivacyPolicyDescription, @NonNull TextView tvResidentSpecific,
      @NonNull TextView tvResidentSpecificDescription) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputLayoutPassword = inputLayoutPassword;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.sbsavDeleteAccount = sbsavDeleteAccount;
    this.sncbResidentSpecific = sncbResidentSpecific;
    this.toolbarDeleteAccount = toolbarDeleteAccount;
    this.tvDeleteYourAccount = tvDeleteYourAccount;
    this.tvDeletionDescription = tvDeletionDescription;
    this.tvForgotPassword = tvForgotPassword;
    this.tvPrivacyPolicyDescription = tvPrivacyPolicyDescription;
    this.tvResidentSpecific = tvResidentSpecific;
    this.tvResidentSpecificDescription = tvResidentSpecificDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Reused for every lookup; whichever ID it holds when a break leaves the block is the one
    // reported, so the lookup order below also decides which absent view gets named when several
    // are missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_layout_password;
      TextInputLayout inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.sbsav_delete_account;
      SnActionFooter sbsavDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (sbsavDeleteAccount == null) {
        break missingId;
      }

      id = R.id.sncb_resident_specific;
      CheckBox sncbResidentSpecific = ViewBindings.findChildViewById(rootView, id);
      if (sncbResidentSpecific == null) {
        break missingId;
      }

      id = R.id.toolbar_delete_account;
      // Found as a plain View because only its presence is checked here; typed access comes from
      // the nested binding made just below.
      View toolbarDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDeleteAccount == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind never receives null; any exception
      // it throws propagates straight out of this method without passing through the missing-ID
      // message below.
      ToolbarBinding binding_toolbarDeleteAccount = ToolbarBinding.bind(toolbarDeleteAccount);

      id = R.id.tv_delete_your_account;
      TextView tvDeleteYourAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteYourAccount == null) {
        break missingId;
      }

      id = R.id.tv_deletion_description;
      TextView tvDeletionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletionDescription == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      SnLinkTextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_description;
      TextView tvPrivacyPolicyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyDescription == null) {
        break missingId;
      }

      id = R.id.tv_resident_specific;
      TextView tvResidentSpecific = ViewBindings.findChildViewById(rootView, id);
      if (tvResidentSpecific == null) {
        break missingId;
      }

      id = R.id.tv_resident_specific_description;
      TextView tvResidentSpecificDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvResidentSpecificDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed, so a root of
      // another type fails with a ClassCastException rather than the missing-view message.
      return new DeleteAccountBinding((ConstraintLayout) rootView, divider, inputLayoutPassword,
          llPrivacyPolicy, sbsavDeleteAccount, sncbResidentSpecific, binding_toolbarDeleteAccount,
          tvDeleteYourAccount, tvDeletionDescription, tvForgotPassword, tvPrivacyPolicyDescription,
          tvResidentSpecific, tvResidentSpecificDescription);
    }
    // Reached only via a break; getResourceName turns the numeric ID into its package:type/entry
    // name, so a missing tv_forgot_password gives a message ending in id/tv_forgot_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
