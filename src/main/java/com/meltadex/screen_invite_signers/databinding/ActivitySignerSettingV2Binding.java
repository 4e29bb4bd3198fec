package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * View binding for activity_signer_setting_v2: the rows of the signer settings, their sections, the email subject and message fields and the footer.
 */
public final class ActivitySignerSettingV2Binding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout rowOne;
    @NonNull public final LinearLayout rowTwo;
    @NonNull public final LinearLayout rowThree;
    @NonNull public final LinearLayout rowFour;
    @NonNull public final LinearLayout rowFive;
    @NonNull public final LinearLayout rowSix;
    @NonNull public final LinearLayout rowSeven;
    @NonNull public final SignerSettingLabelRowBinding fieldSection;
    @NonNull public final SignerSettingLabelRowBinding optionsSection;
    @NonNull public final SignerSettingLabelRowBinding messageSection;
    @NonNull public final SignerSettingLabelRowBinding settingsSection;
    @NonNull public final SignerSettingSwitchRowBinding typeSection;
    @NonNull public final SignerSettingSwitchRowBinding signerSection;
    @NonNull public final SignerSettingPasswordBinding detailsSection;
    @NonNull public final TextInputLayout emailLayout;
    @NonNull public final TextInputLayout nameLayout;
    @NonNull public final SnActionFooter footer;

    private ActivitySignerSettingV2Binding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout rowOne,
        @NonNull LinearLayout rowTwo,
        @NonNull LinearLayout rowThree,
        @NonNull LinearLayout rowFour,
        @NonNull LinearLayout rowFive,
        @NonNull LinearLayout rowSix,
        @NonNull LinearLayout rowSeven,
        @NonNull SignerSettingLabelRowBinding fieldSection,
        @NonNull SignerSettingLabelRowBinding optionsSection,
        @NonNull SignerSettingLabelRowBinding messageSection,
        @NonNull SignerSettingLabelRowBinding settingsSection,
        @NonNull SignerSettingSwitchRowBinding typeSection,
        @NonNull SignerSettingSwitchRowBinding signerSection,
        @NonNull SignerSettingPasswordBinding detailsSection,
        @NonNull TextInputLayout emailLayout,
        @NonNull TextInputLayout nameLayout,
        @NonNull SnActionFooter footer
    ) {
        this.rootView = rootView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.fieldSection = fieldSection;
        this.optionsSection = optionsSection;
        this.messageSection = messageSection;
        this.settingsSection = settingsSection;
        this.typeSection = typeSection;
        this.signerSection = signerSection;
        this.detailsSection = detailsSection;
        this.emailLayout = emailLayout;
        this.nameLayout = nameLayout;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignerSettingV2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.row_one;
            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.row_two;
            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.row_three;
            LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.row_four;
            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.row_five;
            LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }

            id = R.id.row_six;
            LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
            if (rowSix == null) {
                break missingId;
            }

            id = R.id.row_seven;
            LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
            if (rowSeven == null) {
                break missingId;
            }

            id = R.id.field_section;
            View fieldSection = ViewBindings.findChildViewById(rootView, id);
            if (fieldSection == null) {
                break missingId;
            }
            SignerSettingLabelRowBinding binding_fieldSection = SignerSettingLabelRowBinding.bind(fieldSection);

            id = R.id.options_section;
            View optionsSection = ViewBindings.findChildViewById(rootView, id);
            if (optionsSection == null) {
                break missingId;
            }
            SignerSettingLabelRowBinding binding_optionsSection = SignerSettingLabelRowBinding.bind(optionsSection);

            id = R.id.message_section;
            View messageSection = ViewBindings.findChildViewById(rootView, id);
            if (messageSection == null) {
                break missingId;
            }
            SignerSettingLabelRowBinding binding_messageSection = SignerSettingLabelRowBinding.bind(messageSection);

            id = R.id.settings_section;
            View settingsSection = ViewBindings.findChildViewById(rootView, id);
            if (settingsSection == null) {
                break missingId;
            }
            SignerSettingLabelRowBinding binding_settingsSection = SignerSettingLabelRowBinding.bind(settingsSection);

            id = R.id.type_section;
            View typeSection = ViewBindings.findChildViewById(rootView, id);
            if (typeSection == null) {
                break missingId;
            }
            SignerSettingSwitchRowBinding binding_typeSection = SignerSettingSwitchRowBinding.bind(typeSection);

            id = R.id.signer_section;
            View signerSection = ViewBindings.findChildViewById(rootView, id);
            if (signerSection == null) {
                break missingId;
            }
            SignerSettingSwitchRowBinding binding_signerSection = SignerSettingSwitchRowBinding.bind(signerSection);

            id = R.id.details_section;
            View detailsSection = ViewBindings.findChildViewById(rootView, id);
            if (detailsSection == null) {
                break missingId;
            }
            SignerSettingPasswordBinding binding_detailsSection = SignerSettingPasswordBinding.bind(detailsSection);

            id = R.id.email_layout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.name_layout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.footer;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            return new ActivitySignerSettingV2Binding((LinearLayout) rootView, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, binding_fieldSection, binding_optionsSection, binding_messageSection, binding_settingsSection, binding_typeSection, binding_signerSection, binding_detailsSection, emailLayout, nameLayout, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
