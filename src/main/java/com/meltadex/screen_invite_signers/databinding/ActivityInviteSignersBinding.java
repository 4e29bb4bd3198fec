package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * View binding for activity_invite_signers: the header, the invite fragment container and the footer.
 */
public final class ActivityInviteSignersBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final SnActionFooter actionFooter;
    @NonNull public final InviteSignersHeaderBinding inviteHeader;

    private ActivityInviteSignersBinding(
        @NonNull LinearLayout rootView,
        @NonNull SnActionFooter actionFooter,
        @NonNull InviteSignersHeaderBinding inviteHeader
    ) {
        this.rootView = rootView;
        this.actionFooter = actionFooter;
        this.inviteHeader = inviteHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInviteSignersBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.invite_action_footer;
            SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
            if (actionFooter == null) {
                break missingId;
            }

            id = R.id.invite_header;
            View inviteHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (inviteHeaderView == null) {
                break missingId;
            }
            InviteSignersHeaderBinding inviteHeaderBinding = InviteSignersHeaderBinding.bind(inviteHeaderView);

            return new ActivityInviteSignersBinding((LinearLayout) rootView, actionFooter, inviteHeaderBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
