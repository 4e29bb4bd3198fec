package com.meltadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.SnPermanentAlertView;

/**
 * View binding for fragment_text_field_input: the text input, its validation hint, the shortcut
 * chips and the save footer.
 */
public final class FragmentTextFieldInputBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final EditText input;

    @NonNull public final SnPermanentAlertView validationHint;

    @NonNull public final ChipGroup chipGroup;

    @NonNull public final SnActionFooter saveButton;

    private FragmentTextFieldInputBinding(
        @NonNull LinearLayout rootView,
        @NonNull EditText input,
        @NonNull SnPermanentAlertView validationHint,
        @NonNull ChipGroup chipGroup,
        @NonNull SnActionFooter saveButton
    ) {
        this.rootView = rootView;
        this.input = input;
        this.validationHint = validationHint;
        this.chipGroup = chipGroup;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTextFieldInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.validation_hint;
            SnPermanentAlertView validationHint = ViewBindings.findChildViewById(rootView, id);
            if (validationHint == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.save_button;
            SnActionFooter saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            return new FragmentTextFieldInputBinding((LinearLayout) rootView, input, validationHint,
                chipGroup, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
