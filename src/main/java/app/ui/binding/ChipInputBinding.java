/*
 * Binds a ConstraintLayout screen to typed fields: a save footer, a chip group, a text input, a
 * nested toolbar binding and a validation hint. bind looks each child up by id in a fixed order
 * and throws on the first one missing. It casts the root last. The result is one immutable holder
 * whose public fields all point into the view tree passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.settings.ToolbarBinding;
import com.google.android.material.chip.ChipGroup;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.SnPermanentAlertView;

/** View binding for the chip input view markup. */
public final class ChipInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SnActionFooter saveButton;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final EditText input;

    /**
     * Holds the nested binding built by ToolbarBinding.bind from the included toolbar view, not
     * the raw view.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final SnPermanentAlertView validationHint;

    private ChipInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SnActionFooter saveButton,
            @NonNull ChipGroup chipGroup,
            @NonNull EditText input,
            @NonNull ToolbarBinding toolbar,
            @NonNull SnPermanentAlertView validationHint
    ) {

        this.rootView = rootView;
        this.saveButton = saveButton;
        this.chipGroup = chipGroup;
        this.input = input;
        this.toolbar = toolbar;
        this.validationHint = validationHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A lookup yields null when no view has the id. That case throws a NullPointerException whose
     * message ends with the resource name from getResourceName, for example one ending in
     * id/btn_save. A view found under the right id but of another class fails its cast with
     * ClassCastException. Because the checks run top to bottom, the first missing view is the one
     * reported.
     */
    @NonNull
    public static ChipInputBinding bind(@NonNull View rootView) {

        SnActionFooter saveButton = (SnActionFooter) ViewBindings.findChildViewById(rootView, R.id.btn_save);
        if (saveButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.btn_save);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chip_group);
        if (chipGroup == null) {
            String missingId = rootView.getResources().getResourceName(R.id.chip_group);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText input = (EditText) ViewBindings.findChildViewById(rootView, R.id.input);
        if (input == null) {
            String missingId = rootView.getResources().getResourceName(R.id.input);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // ToolbarBinding.bind does its own lookups inside the include, so it can still throw for a
        // view missing there even though the toolbar itself was found.
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

        SnPermanentAlertView validationHint =
                (SnPermanentAlertView) ViewBindings.findChildViewById(rootView, R.id.validation_hint);
        if (validationHint == null) {
            String missingId = rootView.getResources().getResourceName(R.id.validation_hint);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast runs only after every child was found. A root that is not a
        // ConstraintLayout therefore surfaces here as ClassCastException.
        return new ChipInputBinding(
                (ConstraintLayout) rootView,
                saveButton,
                chipGroup,
                input,
                toolbarBinding,
                validationHint
        );
    }
}
