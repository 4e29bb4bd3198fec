package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import com.meltadex.android.R;

/**
 * View binding for sn_invite_signer_status_block: the chips of the entered addresses, the hint shown while there are none and the address book button.
 */
public final class SnInviteSignerStatusBlockBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ChipGroup chipGroup;
    @NonNull public final TextView hintView;
    @NonNull public final ImageView addressBookButton;

    private SnInviteSignerStatusBlockBinding(
        @NonNull FrameLayout rootView,
        @NonNull ChipGroup chipGroup,
        @NonNull TextView hintView,
        @NonNull ImageView addressBookButton
    ) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.hintView = hintView;
        this.addressBookButton = addressBookButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnInviteSignerStatusBlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.hint_view;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.address_book_button;
            ImageView addressBookButton = ViewBindings.findChildViewById(rootView, id);
            if (addressBookButton == null) {
                break missingId;
            }

            return new SnInviteSignerStatusBlockBinding((FrameLayout) rootView, chipGroup, hintView, addressBookButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
