package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for signer_setting_label_row: the value label of a signer setting row.
 */
public final class SignerSettingLabelRowBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView label;

    private SignerSettingLabelRowBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView label
    ) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignerSettingLabelRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new SignerSettingLabelRowBinding((LinearLayout) rootView, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
