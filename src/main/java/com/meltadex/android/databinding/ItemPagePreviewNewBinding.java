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
 * View binding for item_page_preview_new.
 */
public final class ItemPagePreviewNewBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView preview;
    @NonNull public final TextView index;

    private ItemPagePreviewNewBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView preview,
        @NonNull TextView index
    ) {
        this.rootView = rootView;
        this.preview = preview;
        this.index = index;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPagePreviewNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_page_preview_new;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.tv_page_index_new;
            TextView index = ViewBindings.findChildViewById(rootView, id);
            if (index == null) {
                break missingId;
            }

            return new ItemPagePreviewNewBinding((FrameLayout) rootView, preview, index);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
