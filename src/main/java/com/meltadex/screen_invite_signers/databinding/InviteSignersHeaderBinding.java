package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.DocumentPreview;

/**
 * View binding for invite_signers_header: the title, subtitle and preview of what is sent and the two invite mode buttons.
 */
public final class InviteSignersHeaderBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView title;
    @NonNull public final TextView subtitle;
    @NonNull public final DocumentPreview documentPreview;
    @NonNull public final Button freeFormModeButton;
    @NonNull public final Button defaultModeButton;
    @NonNull public final InviteGroupPreviewBinding groupPreview;

    private InviteSignersHeaderBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView title,
        @NonNull TextView subtitle,
        @NonNull DocumentPreview documentPreview,
        @NonNull Button freeFormModeButton,
        @NonNull Button defaultModeButton,
        @NonNull InviteGroupPreviewBinding groupPreview
    ) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.documentPreview = documentPreview;
        this.freeFormModeButton = freeFormModeButton;
        this.defaultModeButton = defaultModeButton;
        this.groupPreview = groupPreview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteSignersHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.invite_header_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.invite_header_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.invite_document_preview;
            DocumentPreview documentPreview = ViewBindings.findChildViewById(rootView, id);
            if (documentPreview == null) {
                break missingId;
            }

            id = R.id.free_form_mode_button;
            Button freeFormModeButton = ViewBindings.findChildViewById(rootView, id);
            if (freeFormModeButton == null) {
                break missingId;
            }

            id = R.id.default_mode_button;
            Button defaultModeButton = ViewBindings.findChildViewById(rootView, id);
            if (defaultModeButton == null) {
                break missingId;
            }

            id = R.id.invite_group_preview;
            View groupPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (groupPreviewView == null) {
                break missingId;
            }
            InviteGroupPreviewBinding groupPreviewBinding = InviteGroupPreviewBinding.bind(groupPreviewView);

            return new InviteSignersHeaderBinding((LinearLayout) rootView, title, subtitle, documentPreview, freeFormModeButton, defaultModeButton, groupPreviewBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
