package com.meltadex.android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.app.editor.view.AvatarView;

/**
 * View binding for view_role_item, a merge layout: the root is the role item view it was inflated into.
 */
public final class ViewRoleItemBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final AvatarView roleAvatar;
    @NonNull public final View outline;
    @NonNull public final TextView itemName;

    private ViewRoleItemBinding(
        @NonNull View rootView,
        @NonNull AvatarView roleAvatar,
        @NonNull View outline,
        @NonNull TextView itemName
    ) {
        this.rootView = rootView;
        this.roleAvatar = roleAvatar;
        this.outline = outline;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRoleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.role_avatar;
            AvatarView roleAvatar = ViewBindings.findChildViewById(rootView, id);
            if (roleAvatar == null) {
                break missingId;
            }

            id = R.id.outline;
            View outline = ViewBindings.findChildViewById(rootView, id);
            if (outline == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            return new ViewRoleItemBinding(rootView, roleAvatar, outline, itemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
