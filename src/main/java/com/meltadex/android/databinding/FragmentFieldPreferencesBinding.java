package com.meltadex.android.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.app.editor.ui.SnConditionalSetting;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.molecules.SnLabeledInput;
import com.meltadex.views.molecules.SnLabeledToggle;

/**
 * View binding for fragment_field_preferences: the settings shared by every field settings screen.
 * The stubs are the stubs themselves; once inflated, their views come from the inflate result.
 */
public final class FragmentFieldPreferencesBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final SnActionFooter actionFooter;

    @NonNull public final SnConditionalSetting conditionalSetting;

    @NonNull public final ViewStub labelStub;

    @NonNull public final SnLabeledInput nameInput;

    @NonNull public final ViewStub roleWidgetStub;

    @NonNull public final SnLabeledToggle toggle;

    private FragmentFieldPreferencesBinding(@NonNull LinearLayout rootView,
            @NonNull SnActionFooter actionFooter, @NonNull SnConditionalSetting conditionalSetting,
            @NonNull ViewStub labelStub, @NonNull SnLabeledInput nameInput,
            @NonNull ViewStub roleWidgetStub, @NonNull SnLabeledToggle toggle) {
        this.rootView = rootView;
        this.actionFooter = actionFooter;
        this.conditionalSetting = conditionalSetting;
        this.labelStub = labelStub;
        this.nameInput = nameInput;
        this.roleWidgetStub = roleWidgetStub;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFieldPreferencesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_footer_field_preferences;
            SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
            if (actionFooter == null) {
                break missingId;
            }

            id = R.id.conditional_field_preferences;
            SnConditionalSetting conditionalSetting = ViewBindings.findChildViewById(rootView, id);
            if (conditionalSetting == null) {
                break missingId;
            }

            id = R.id.stub_field_preferences_label;
            ViewStub labelStub = ViewBindings.findChildViewById(rootView, id);
            if (labelStub == null) {
                break missingId;
            }

            id = R.id.et_field_preferences_name;
            SnLabeledInput nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.stub_field_preferences_role_widget;
            ViewStub roleWidgetStub = ViewBindings.findChildViewById(rootView, id);
            if (roleWidgetStub == null) {
                break missingId;
            }

            id = R.id.toggle_field_preferences;
            SnLabeledToggle toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            return new FragmentFieldPreferencesBinding((LinearLayout) rootView, actionFooter,
                    conditionalSetting, labelStub, nameInput, roleWidgetStub, toggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
