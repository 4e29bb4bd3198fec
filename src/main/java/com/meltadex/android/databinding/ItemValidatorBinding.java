package com.meltadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_validator.
 */
public final class ItemValidatorBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView validatorName;
    @NonNull public final TextView validatorExample;
    @NonNull public final RadioButton validatorSelector;

    private ItemValidatorBinding(@NonNull LinearLayout rootView, @NonNull TextView validatorName, @NonNull TextView validatorExample, @NonNull RadioButton validatorSelector) {
        this.rootView = rootView;
        this.validatorName = validatorName;
        this.validatorExample = validatorExample;
        this.validatorSelector = validatorSelector;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemValidatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemValidatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_validator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemValidatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.validator_name;
            TextView validatorName = ViewBindings.findChildViewById(rootView, id);
            if (validatorName == null) {
                break missingId;
            }

            id = R.id.validator_example;
            TextView validatorExample = ViewBindings.findChildViewById(rootView, id);
            if (validatorExample == null) {
                break missingId;
            }

            id = R.id.validator_selector;
            RadioButton validatorSelector = ViewBindings.findChildViewById(rootView, id);
            if (validatorSelector == null) {
                break missingId;
            }

            return new ItemValidatorBinding((LinearLayout) rootView, validatorName, validatorExample, validatorSelector);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
