package com.meltadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_page_preview_big.
 */
public final class ItemPagePreviewBigBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView preview;
    @NonNull public final TextView pageIndex;

    private ItemPagePreviewBigBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView preview,
        @NonNull TextView pageIndex
    ) {
        this.rootView = rootView;
        this.preview = preview;
        this.pageIndex = pageIndex;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPagePreviewBigBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_page_preview_big;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.tv_page_index_big;
            TextView pageIndex = ViewBindings.findChildViewById(rootView, id);
            if (pageIndex == null) {
                break missingId;
            }

            return new ItemPagePreviewBigBinding((FrameLayout) rootView, preview, pageIndex);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
