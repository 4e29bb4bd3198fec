package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for invite_group_preview: the preview image of a document group.
 */
public final class InviteGroupPreviewBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView previewImage;

    private InviteGroupPreviewBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView previewImage
    ) {
        this.rootView = rootView;
        this.previewImage = previewImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteGroupPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.preview_image;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            return new InviteGroupPreviewBinding((FrameLayout) rootView, previewImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
