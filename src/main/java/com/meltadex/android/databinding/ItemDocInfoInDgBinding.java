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
 * View binding for item_doc_info_in_dg.
 */
public final class ItemDocInfoInDgBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView preview;
    @NonNull public final TextView docName;
    @NonNull public final TextView pagesInfo;
    @NonNull public final TextView fieldsInfo;
    @NonNull public final TextView signerCount;

    private ItemDocInfoInDgBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView preview,
        @NonNull TextView docName,
        @NonNull TextView pagesInfo,
        @NonNull TextView fieldsInfo,
        @NonNull TextView signerCount
    ) {
        this.rootView = rootView;
        this.preview = preview;
        this.docName = docName;
        this.pagesInfo = pagesInfo;
        this.fieldsInfo = fieldsInfo;
        this.signerCount = signerCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocInfoInDgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_doc_info_preview;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.tv_doc_info_name;
            TextView docName = ViewBindings.findChildViewById(rootView, id);
            if (docName == null) {
                break missingId;
            }

            id = R.id.tv_doc_info_pages;
            TextView pagesInfo = ViewBindings.findChildViewById(rootView, id);
            if (pagesInfo == null) {
                break missingId;
            }

            id = R.id.tv_doc_info_fields;
            TextView fieldsInfo = ViewBindings.findChildViewById(rootView, id);
            if (fieldsInfo == null) {
                break missingId;
            }

            id = R.id.tv_doc_info_signers;
            TextView signerCount = ViewBindings.findChildViewById(rootView, id);
            if (signerCount == null) {
                break missingId;
            }

            return new ItemDocInfoInDgBinding((LinearLayout) rootView, preview, docName, pagesInfo, fieldsInfo, signerCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
