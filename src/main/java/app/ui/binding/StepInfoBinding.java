/*
 * Binds a FrameLayout-rooted layout to two TextViews: stepAction under R.id.tv_step_action and
 * stepNumber under R.id.tv_step_number. bind finds both, checking the action first, and then casts
 * the root. If a child is missing, it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class StepInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Both fields share the TextView type, so the constructor order, action then number, must
     * match the call in bind. Otherwise the two texts trade places without a compile error.
     */
    @NonNull
    public final TextView stepAction;

    @NonNull
    public final TextView stepNumber;

    private StepInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView stepAction,
            @NonNull TextView stepNumber) {
        this.rootView = rootView;
        this.stepAction = stepAction;
        this.stepNumber = stepNumber;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static StepInfoBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.tv_step_action;
            TextView stepAction = ViewBindings.findChildViewById(rootView, id);
            if (stepAction == null) {
                break missingId;
            }

            id = R.id.tv_step_number;
            TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
            if (stepNumber == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails here with ClassCastException, only after both
            // children are found.
            return new StepInfoBinding((FrameLayout) rootView, stepAction, stepNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
