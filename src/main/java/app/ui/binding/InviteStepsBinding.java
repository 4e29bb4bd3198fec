/*
 * Binds the invite steps screen: a ConstraintLayout root holding an action footer, a RecyclerView
 * of steps and an included toolbar wrapped in its own ToolbarBinding. bind resolves the footer,
 * then the list, then the toolbar, and throws on the first missing one. It then casts the root and
 * builds an immutable holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/** View binding for the invite steps view markup. */
public final class InviteStepsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SnActionFooter footer;

    @NonNull
    public final RecyclerView steps;

    /**
     * Holds the nested binding for the include with id toolbar_invite_steps, not the raw view.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    private InviteStepsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SnActionFooter footer,
            @NonNull RecyclerView steps,
            @NonNull ToolbarBinding toolbar
    ) {
        this.rootView = rootView;
        this.footer = footer;
        this.steps = steps;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteStepsBinding bind(@NonNull View rootView) {

        SnActionFooter footer = (SnActionFooter) ViewBindings.findChildViewById(rootView, R.id.action_footer);
        if (footer == null) {
            String missingId = rootView.getResources().getResourceName(R.id.action_footer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        RecyclerView steps = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_steps);
        if (steps == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rv_steps);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The include is looked up as a plain View and then handed to ToolbarBinding.bind, which
        // does the lookups inside it. A missing include is reported here under its own id.
        View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar_invite_steps);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar_invite_steps);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

        // The root cast runs last, after all children were found. A root of another class fails
        // here with ClassCastException.
        return new InviteStepsBinding(
                (ConstraintLayout) rootView,
                footer,
                steps,
                toolbarBinding
        );
    }
}
