package com.meltadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for sn_document_status_view, a merge layout: the root is the status view it was
 * inflated into.
 */
public final class SnDocumentStatusViewBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final LinearLayout sdsBackground;
    @NonNull public final ImageView sdsImage;
    @NonNull public final TextView sdsTvStatus;
    @NonNull public final ImageView sdsCloudIcon;
    @NonNull public final SnDocumentAvailabilityViewBinding statusAvailabilityView;

    private SnDocumentStatusViewBinding(
        @NonNull View rootView,
        @NonNull LinearLayout sdsBackground,
        @NonNull ImageView sdsImage,
        @NonNull TextView sdsTvStatus,
        @NonNull ImageView sdsCloudIcon,
        @NonNull SnDocumentAvailabilityViewBinding statusAvailabilityView
    ) {
        this.rootView = rootView;
        this.sdsBackground = sdsBackground;
        this.sdsImage = sdsImage;
        this.sdsTvStatus = sdsTvStatus;
        this.sdsCloudIcon = sdsCloudIcon;
        this.statusAvailabilityView = statusAvailabilityView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SnDocumentStatusViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sds_background;
            LinearLayout sdsBackground = ViewBindings.findChildViewById(rootView, id);
            if (sdsBackground == null) {
                break missingId;
            }

            id = R.id.sds_image;
            ImageView sdsImage = ViewBindings.findChildViewById(rootView, id);
            if (sdsImage == null) {
                break missingId;
            }

            id = R.id.sds_tv_status;
            TextView sdsTvStatus = ViewBindings.findChildViewById(rootView, id);
            if (sdsTvStatus == null) {
                break missingId;
            }

            id = R.id.sds_cloud_icon;
            ImageView sdsCloudIcon = ViewBindings.findChildViewById(rootView, id);
            if (sdsCloudIcon == null) {
                break missingId;
            }

            id = R.id.status_availability_view;
            View statusAvailabilityView = ViewBindings.findChildViewById(rootView, id);
            if (statusAvailabilityView == null) {
                break missingId;
            }
            SnDocumentAvailabilityViewBinding binding_statusAvailabilityView =
                SnDocumentAvailabilityViewBinding.bind(statusAvailabilityView);

            return new SnDocumentStatusViewBinding(rootView, sdsBackground, sdsImage, sdsTvStatus,
                sdsCloudIcon, binding_statusAvailabilityView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
