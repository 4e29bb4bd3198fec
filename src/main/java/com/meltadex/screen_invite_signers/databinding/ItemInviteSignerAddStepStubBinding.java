package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meltadex.android.R;

/**
 * View binding for item_invite_signer_add_step_stub: the "add step" row at the end of the step list.
 */
public final class ItemInviteSignerAddStepStubBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    private ItemInviteSignerAddStepStubBinding(
        @NonNull TextView rootView
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInviteSignerAddStepStubBinding bind(@NonNull View rootView) {
        return new ItemInviteSignerAddStepStubBinding((TextView) rootView);
    }
}
