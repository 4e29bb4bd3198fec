package com.meltadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for sn_document_availability_view: the draft mark shown beside a document status.
 */
public final class SnDocumentAvailabilityViewBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final FrameLayout sdavFrame;

    private SnDocumentAvailabilityViewBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout sdavFrame) {
        this.rootView = rootView;
        this.sdavFrame = sdavFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnDocumentAvailabilityViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sdav_frame;
            FrameLayout sdavFrame = ViewBindings.findChildViewById(rootView, id);
            if (sdavFrame == null) {
                break missingId;
            }

            return new SnDocumentAvailabilityViewBinding((FrameLayout) rootView, sdavFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
