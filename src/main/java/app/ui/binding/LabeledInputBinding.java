/*
 * Binds a FrameLayout root that wraps one SnLabeledInput and exposes it as input. bind throws a
 * NullPointerException naming the resource if the child is absent. It throws ClassCastException if
 * the child or the root has another type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledInput;

/** View binding for the field label input view markup. */
public final class LabeledInputBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SnLabeledInput input;

    private LabeledInputBinding(
            @NonNull FrameLayout rootView,
            @NonNull SnLabeledInput input) {

        this.rootView = rootView;
        this.input = input;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabeledInputBinding bind(@NonNull View rootView) {

        // The public field input maps to the view id et_field_preferences_label. The child is
        // checked before the root is cast.
        SnLabeledInput input = (SnLabeledInput) ViewBindings.findChildViewById(rootView, R.id.et_field_preferences_label);
        if (input == null) {
            String missingId = rootView.getResources().getResourceName(R.id.et_field_preferences_label);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LabeledInputBinding((FrameLayout) rootView, input);
    }
}
