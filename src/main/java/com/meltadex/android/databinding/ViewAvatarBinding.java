package com.meltadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for view_avatar, a merge layout: the root is the avatar view it was inflated into.
 */
public final class ViewAvatarBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final View strokeView;
    @NonNull public final ImageView logoImage;
    @NonNull public final TextView logoText;

    private ViewAvatarBinding(
        @NonNull View rootView,
        @NonNull View strokeView,
        @NonNull ImageView logoImage,
        @NonNull TextView logoText
    ) {
        this.rootView = rootView;
        this.strokeView = strokeView;
        this.logoImage = logoImage;
        this.logoText = logoText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAvatarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.stroke_view;
            View strokeView = ViewBindings.findChildViewById(rootView, id);
            if (strokeView == null) {
                break missingId;
            }

            id = R.id.logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.logo_text;
            TextView logoText = ViewBindings.findChildViewById(rootView, id);
            if (logoText == null) {
                break missingId;
            }

            return new ViewAvatarBinding(rootView, strokeView, logoImage, logoText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
