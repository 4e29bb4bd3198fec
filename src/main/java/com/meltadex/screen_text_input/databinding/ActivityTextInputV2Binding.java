package com.meltadex.screen_text_input.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.SnPermanentAlertView;

/**
 * View binding for activity_text_input_v2: the input, its validation description and the done footer.
 */
public final class ActivityTextInputV2Binding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final EditText input;
    @NonNull public final SnPermanentAlertView description;
    @NonNull public final SnActionFooter primaryButton;

    private ActivityTextInputV2Binding(
        @NonNull LinearLayout rootView,
        @NonNull EditText input,
        @NonNull SnPermanentAlertView description,
        @NonNull SnActionFooter primaryButton
    ) {
        this.rootView = rootView;
        this.input = input;
        this.description = description;
        this.primaryButton = primaryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextInputV2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.description;
            SnPermanentAlertView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.primary_button;
            SnActionFooter primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            return new ActivityTextInputV2Binding((LinearLayout) rootView, input, description, primaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
