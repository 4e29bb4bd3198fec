package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for sn_invite_signer_view, a merge layout: the root is the signer item view it was inflated into.
 */
public final class SnInviteSignerViewBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final View separator;
    @NonNull public final TextView roleView;
    @NonNull public final TextView emailView;
    @NonNull public final ImageView typeIcon;
    @NonNull public final FrameLayout container;
    @NonNull public final ImageView startIcon;
    @NonNull public final ImageView endIcon;
    @NonNull public final ImageView badgeIcon;
    @NonNull public final TextView nameView;
    @NonNull public final SnInviteSignerStatusBlockBinding statusBlock;

    private SnInviteSignerViewBinding(
        @NonNull View rootView,
        @NonNull View separator,
        @NonNull TextView roleView,
        @NonNull TextView emailView,
        @NonNull ImageView typeIcon,
        @NonNull FrameLayout container,
        @NonNull ImageView startIcon,
        @NonNull ImageView endIcon,
        @NonNull ImageView badgeIcon,
        @NonNull TextView nameView,
        @NonNull SnInviteSignerStatusBlockBinding statusBlock
    ) {
        this.rootView = rootView;
        this.separator = separator;
        this.roleView = roleView;
        this.emailView = emailView;
        this.typeIcon = typeIcon;
        this.container = container;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.badgeIcon = badgeIcon;
        this.nameView = nameView;
        this.statusBlock = statusBlock;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SnInviteSignerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.role_view;
            TextView roleView = ViewBindings.findChildViewById(rootView, id);
            if (roleView == null) {
                break missingId;
            }

            id = R.id.email_view;
            TextView emailView = ViewBindings.findChildViewById(rootView, id);
            if (emailView == null) {
                break missingId;
            }

            id = R.id.type_icon;
            ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
            if (typeIcon == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.start_icon;
            ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = R.id.end_icon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // The status block is an included layout, bound by its own binding.
            id = R.id.status_block;
            View statusBlock = ViewBindings.findChildViewById(rootView, id);
            if (statusBlock == null) {
                break missingId;
            }
            SnInviteSignerStatusBlockBinding statusBlockBinding = SnInviteSignerStatusBlockBinding.bind(statusBlock);

            return new SnInviteSignerViewBinding(rootView, separator, roleView, emailView, typeIcon, container, startIcon, endIcon, badgeIcon, nameView, statusBlockBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
