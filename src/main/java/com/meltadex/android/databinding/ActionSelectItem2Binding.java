package com.meltadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for action_select_item_2: an action row to select: icon, name, step number.
 */
public final class ActionSelectItem2Binding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView actionIcon;

    @NonNull public final TextView actionName;

    @NonNull public final LinearLayout content;

    @NonNull public final TextView stepNumber;

    private ActionSelectItem2Binding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView actionIcon,
        @NonNull TextView actionName,
        @NonNull LinearLayout content,
        @NonNull TextView stepNumber
    ) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.actionName = actionName;
        this.content = content;
        this.stepNumber = stepNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionSelectItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(R.layout.action_select_item_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionSelectItem2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_icon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.action_name;
            TextView actionName = ViewBindings.findChildViewById(rootView, id);
            if (actionName == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.step_number;
            TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
            if (stepNumber == null) {
                break missingId;
            }

            return new ActionSelectItem2Binding((LinearLayout) rootView, actionIcon, actionName, content, stepNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
