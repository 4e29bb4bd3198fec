package com.meltadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.DocumentPreview;

/**
 * View binding for item_selected_doc.
 */
public final class ItemSelectedDocBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final DocumentPreview documentPreview;

    private ItemSelectedDocBinding(@NonNull FrameLayout rootView, @NonNull DocumentPreview documentPreview) {
        this.rootView = rootView;
        this.documentPreview = documentPreview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectedDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_selected_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectedDocBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.document_preview;
            DocumentPreview documentPreview = ViewBindings.findChildViewById(rootView, id);
            if (documentPreview == null) {
                break missingId;
            }

            return new ItemSelectedDocBinding((FrameLayout) rootView, documentPreview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
