package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.screen_invite_signers.invite.other_ui.SnInviteSignerItemView;

/**
 * View binding for item_invite_signer_signer: one signer, viewer or copy row of a step.
 */
public final class ItemInviteSignerSignerBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final SnInviteSignerItemView item;

    private ItemInviteSignerSignerBinding(
        @NonNull FrameLayout rootView,
        @NonNull SnInviteSignerItemView item
    ) {
        this.rootView = rootView;
        this.item = item;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInviteSignerSignerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.signer_item_view;
            SnInviteSignerItemView item = ViewBindings.findChildViewById(rootView, id);
            if (item == null) {
                break missingId;
            }

            return new ItemInviteSignerSignerBinding((FrameLayout) rootView, item);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
