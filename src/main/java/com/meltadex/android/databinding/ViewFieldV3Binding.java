package com.meltadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for view_field_v3, a merge layout: the root is the field view it was inflated into.
 */
public final class ViewFieldV3Binding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final ImageView icon;
    @NonNull public final TextView title;
    @NonNull public final TextView prefilledText;
    @NonNull public final ImageView requiredBadge;

    private ViewFieldV3Binding(
        @NonNull View rootView,
        @NonNull ImageView icon,
        @NonNull TextView title,
        @NonNull TextView prefilledText,
        @NonNull ImageView requiredBadge
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.prefilledText = prefilledText;
        this.requiredBadge = requiredBadge;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFieldV3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.prefilled_text;
            TextView prefilledText = ViewBindings.findChildViewById(rootView, id);
            if (prefilledText == null) {
                break missingId;
            }

            id = R.id.required_badge;
            ImageView requiredBadge = ViewBindings.findChildViewById(rootView, id);
            if (requiredBadge == null) {
                break missingId;
            }

            return new ViewFieldV3Binding(rootView, icon, title, prefilledText, requiredBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
