package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

/**
 * View binding for signer_setting_password: the password protection switch and the password field.
 */
public final class SignerSettingPasswordBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final SwitchCompat passwordSwitch;
    @NonNull public final TextInputLayout passwordLayout;
    @NonNull public final TextInputEditText passwordInput;

    private SignerSettingPasswordBinding(
        @NonNull LinearLayout rootView,
        @NonNull SwitchCompat passwordSwitch,
        @NonNull TextInputLayout passwordLayout,
        @NonNull TextInputEditText passwordInput
    ) {
        this.rootView = rootView;
        this.passwordSwitch = passwordSwitch;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignerSettingPasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.password_switch;
            SwitchCompat passwordSwitch = ViewBindings.findChildViewById(rootView, id);
            if (passwordSwitch == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.password_input;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            return new SignerSettingPasswordBinding((LinearLayout) rootView, passwordSwitch, passwordLayout, passwordInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
