package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for signer_setting_switch_row: the switch of an on/off signer setting row.
 */
public final class SignerSettingSwitchRowBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final SwitchCompat switchButton;

    private SignerSettingSwitchRowBinding(
        @NonNull LinearLayout rootView,
        @NonNull SwitchCompat switchButton
    ) {
        this.rootView = rootView;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignerSettingSwitchRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.switch_button;
            SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            return new SignerSettingSwitchRowBinding((LinearLayout) rootView, switchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
