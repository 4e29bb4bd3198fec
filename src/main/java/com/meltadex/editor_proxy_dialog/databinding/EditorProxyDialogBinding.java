package com.meltadex.editor_proxy_dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * View binding for editor_proxy_dialog.
 */
public final class EditorProxyDialogBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView cancelButton;
    @NonNull public final TextView primaryButton;
    @NonNull public final TextView secondaryButton;

    private EditorProxyDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView cancelButton,
        @NonNull TextView primaryButton,
        @NonNull TextView secondaryButton
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditorProxyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditorProxyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.editor_proxy_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditorProxyDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.primary_button;
            TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            return new EditorProxyDialogBinding((LinearLayout) rootView, cancelButton, primaryButton, secondaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
