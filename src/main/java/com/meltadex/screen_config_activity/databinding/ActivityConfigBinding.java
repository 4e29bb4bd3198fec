package com.meltadex.screen_config_activity.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for activity_config: the environment buttons, the feature switches and the sync and route buttons.
 */
public final class ActivityConfigBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;

    @NonNull public final TextView gatewayText;
    @NonNull public final Button devConfigButton;
    @NonNull public final Button prodConfigButton;
    @NonNull public final Button rcConfigButton;
    @NonNull public final SwitchCompat selectedSwitch;
    @NonNull public final SwitchCompat debugModeSwitch;
    @NonNull public final SwitchCompat enabledSwitch;
    @NonNull public final SwitchCompat expandedSwitch;
    @NonNull public final SwitchCompat requiredSwitch;
    @NonNull public final SwitchCompat visibleSwitch;
    @NonNull public final Button syncButton;
    @NonNull public final Button routeButton;

    private ActivityConfigBinding(
        @NonNull ScrollView rootView,
        @NonNull TextView gatewayText,
        @NonNull Button devConfigButton,
        @NonNull Button prodConfigButton,
        @NonNull Button rcConfigButton,
        @NonNull SwitchCompat selectedSwitch,
        @NonNull SwitchCompat debugModeSwitch,
        @NonNull SwitchCompat enabledSwitch,
        @NonNull SwitchCompat expandedSwitch,
        @NonNull SwitchCompat requiredSwitch,
        @NonNull SwitchCompat visibleSwitch,
        @NonNull Button syncButton,
        @NonNull Button routeButton
    ) {
        this.rootView = rootView;
        this.gatewayText = gatewayText;
        this.devConfigButton = devConfigButton;
        this.prodConfigButton = prodConfigButton;
        this.rcConfigButton = rcConfigButton;
        this.selectedSwitch = selectedSwitch;
        this.debugModeSwitch = debugModeSwitch;
        this.enabledSwitch = enabledSwitch;
        this.expandedSwitch = expandedSwitch;
        this.requiredSwitch = requiredSwitch;
        this.visibleSwitch = visibleSwitch;
        this.syncButton = syncButton;
        this.routeButton = routeButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConfigBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.gateway_text;
            TextView gatewayText = ViewBindings.findChildViewById(rootView, id);
            if (gatewayText == null) {
                break missingId;
            }

            id = R.id.dev_config_button;
            Button devConfigButton = ViewBindings.findChildViewById(rootView, id);
            if (devConfigButton == null) {
                break missingId;
            }

            id = R.id.prod_config_button;
            Button prodConfigButton = ViewBindings.findChildViewById(rootView, id);
            if (prodConfigButton == null) {
                break missingId;
            }

            id = R.id.rc_config_button;
            Button rcConfigButton = ViewBindings.findChildViewById(rootView, id);
            if (rcConfigButton == null) {
                break missingId;
            }

            id = R.id.selected_switch;
            SwitchCompat selectedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (selectedSwitch == null) {
                break missingId;
            }

            id = R.id.debug_mode_switch;
            SwitchCompat debugModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (debugModeSwitch == null) {
                break missingId;
            }

            id = R.id.enabled_switch;
            SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enabledSwitch == null) {
                break missingId;
            }

            id = R.id.expanded_switch;
            SwitchCompat expandedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (expandedSwitch == null) {
                break missingId;
            }

            id = R.id.required_switch;
            SwitchCompat requiredSwitch = ViewBindings.findChildViewById(rootView, id);
            if (requiredSwitch == null) {
                break missingId;
            }

            id = R.id.visible_switch;
            SwitchCompat visibleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (visibleSwitch == null) {
                break missingId;
            }

            id = R.id.sync_button;
            Button syncButton = ViewBindings.findChildViewById(rootView, id);
            if (syncButton == null) {
                break missingId;
            }

            id = R.id.route_button;
            Button routeButton = ViewBindings.findChildViewById(rootView, id);
            if (routeButton == null) {
                break missingId;
            }

            return new ActivityConfigBinding((ScrollView) rootView, gatewayText, devConfigButton, prodConfigButton, rcConfigButton, selectedSwitch, debugModeSwitch, enabledSwitch, expandedSwitch, requiredSwitch, visibleSwitch, syncButton, routeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
