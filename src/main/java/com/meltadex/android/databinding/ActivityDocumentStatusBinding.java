package com.meltadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.DocumentInfoContentBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.DocumentEntityView;
import com.meltadex.app.view.SnDocumentStatusView;
import com.meltadex.views.DocumentPreview;
import com.meltadex.views.SnActionFooter;

/**
 * View binding for activity_document_status: the document header (entity row, or name, preview,
 * date and status), the included info blocks and the action footer.
 */
public final class ActivityDocumentStatusBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView dateText;

    @NonNull public final DocumentEntityView documentEntity;

    @NonNull public final DocumentInfoContentBinding documentInfo;

    @NonNull public final DocumentPreview documentPreview;

    @NonNull public final SnDocumentStatusView documentStatus;

    @NonNull public final SnActionFooter footer;

    @NonNull public final TextView nameText;

    @NonNull public final Group originalDocGroup;

    private ActivityDocumentStatusBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView dateText,
        @NonNull DocumentEntityView documentEntity,
        @NonNull DocumentInfoContentBinding documentInfo,
        @NonNull DocumentPreview documentPreview,
        @NonNull SnDocumentStatusView documentStatus,
        @NonNull SnActionFooter footer,
        @NonNull TextView nameText,
        @NonNull Group originalDocGroup
    ) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.documentEntity = documentEntity;
        this.documentInfo = documentInfo;
        this.documentPreview = documentPreview;
        this.documentStatus = documentStatus;
        this.footer = footer;
        this.nameText = nameText;
        this.originalDocGroup = originalDocGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentStatusBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.document_entity;
            DocumentEntityView documentEntity = ViewBindings.findChildViewById(rootView, id);
            if (documentEntity == null) {
                break missingId;
            }

            id = R.id.document_info;
            View documentInfo = ViewBindings.findChildViewById(rootView, id);
            if (documentInfo == null) {
                break missingId;
            }
            DocumentInfoContentBinding binding_documentInfo = DocumentInfoContentBinding.bind(documentInfo);

            id = R.id.document_preview;
            DocumentPreview documentPreview = ViewBindings.findChildViewById(rootView, id);
            if (documentPreview == null) {
                break missingId;
            }

            id = R.id.document_status;
            SnDocumentStatusView documentStatus = ViewBindings.findChildViewById(rootView, id);
            if (documentStatus == null) {
                break missingId;
            }

            id = R.id.footer;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.original_doc_group;
            Group originalDocGroup = ViewBindings.findChildViewById(rootView, id);
            if (originalDocGroup == null) {
                break missingId;
            }

            return new ActivityDocumentStatusBinding((LinearLayout) rootView, dateText, documentEntity,
                binding_documentInfo, documentPreview, documentStatus, footer, nameText, originalDocGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
