package com.meltadex.views.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.views.R;

/**
 * View binding for view_or_with_separator, a merge layout: the root is the parent the layout was
 * inflated into.
 */
public final class ViewOrWithSeparatorBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final TextView labelText;
    @NonNull public final View leftSeparator;
    @NonNull public final View rightSeparator;

    private ViewOrWithSeparatorBinding(
        @NonNull View rootView,
        @NonNull TextView labelText,
        @NonNull View leftSeparator,
        @NonNull View rightSeparator
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.leftSeparator = leftSeparator;
        this.rightSeparator = rightSeparator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOrWithSeparatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.left_separator;
            View leftSeparator = ViewBindings.findChildViewById(rootView, id);
            if (leftSeparator == null) {
                break missingId;
            }

            id = R.id.right_separator;
            View rightSeparator = ViewBindings.findChildViewById(rootView, id);
            if (rightSeparator == null) {
                break missingId;
            }

            return new ViewOrWithSeparatorBinding(rootView, labelText, leftSeparator, rightSeparator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
