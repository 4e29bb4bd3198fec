package com.meltadex.screen_text_input.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_popup_formula: one suggestion row of the formula popup.
 */
public final class ItemPopupFormulaBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final TextView text;

    private ItemPopupFormulaBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView text
    ) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPopupFormulaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.formula_item_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ItemPopupFormulaBinding((FrameLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
