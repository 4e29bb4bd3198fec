package com.meltadex.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_selectable_prefilled.
 */
public final class ItemSelectablePrefilledBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView optionNameText;
    @NonNull public final CheckBox checkBox;

    private ItemSelectablePrefilledBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView optionNameText,
        @NonNull CheckBox checkBox
    ) {
        this.rootView = rootView;
        this.optionNameText = optionNameText;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectablePrefilledBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_prefilled_option_name;
            TextView optionNameText = ViewBindings.findChildViewById(rootView, id);
            if (optionNameText == null) {
                break missingId;
            }

            id = R.id.cb_prefilled_option;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            return new ItemSelectablePrefilledBinding((LinearLayout) rootView, optionNameText, checkBox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
