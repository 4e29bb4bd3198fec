/*
 * Binds the contacts panel: bind finds the action button, divider and list below a
 * ConstraintLayout root, then finds the included header view and hands it to ToolbarBinding.bind,
 * so the header's own lookups run inside this call. Any failed lookup throws before an instance is
 * built, and the root is cast to ConstraintLayout only when the instance is created.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.ViewIds;
import app.binding.settings.ToolbarBinding;

/**
 * ViewBinding for the contacts panel layout.
 */
public final class ContactsPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /** Root view (ConstraintLayout). Satisfies ViewBinding.getRoot(). */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Nested binding for the included header; the header's views are reached through this object,
     * not as direct fields of this class.
     */
    @NonNull
    public final ToolbarBinding headerBinding;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RecyclerView recyclerView;


    /**
     * Parameter order differs from field order, with the header binding last, so any new argument
     * must be matched by position with the constructor call at the end of bind.
     */
    private ContactsPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button actionButton,
            @NonNull View dividerView,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarBinding headerBinding
    ) {
        this.rootView      = rootView;
        this.actionButton  = actionButton;
        this.dividerView   = dividerView;
        this.recyclerView  = recyclerView;
        this.headerBinding = headerBinding;
    }

    @NonNull
    public static ContactsPanelBinding bind(@NonNull View rootView) {
        // Looks up every referenced view by its resource ID.
        // Missing IDs throw NullPointerException immediately — never silently return null.

        Button actionButton;
        // Plain child views are checked first and the header after them, so a layout missing both
        // a plain view and the header reports the plain view.
        int actionButtonId = ViewIds.actionButton;
        actionButton = ViewBindings.findChildViewById(rootView, actionButtonId);
        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(actionButtonId));
        }

        View dividerView;
        int dividerViewId = ViewIds.dividerView;
        dividerView = ViewBindings.findChildViewById(rootView, dividerViewId);
        if (dividerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(dividerViewId));
        }

        RecyclerView recyclerView;
        int recyclerViewId = ViewIds.recyclerView;
        recyclerView = ViewBindings.findChildViewById(rootView, recyclerViewId);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(recyclerViewId));
        }

        ToolbarBinding headerBinding;
        // The include is first found as an ordinary View by its ID; only once it exists is it
        // passed on, and ToolbarBinding.bind then throws on its own if any of the header's
        // required children are absent.
        int embeddedId0 = ViewIds.headerView;
        View embeddedRoot0 = ViewBindings.findChildViewById(rootView, embeddedId0);
        if (embeddedRoot0 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(embeddedId0));
        }
        headerBinding = ToolbarBinding.bind(embeddedRoot0);

        return new ContactsPanelBinding(
                (ConstraintLayout) rootView,
                actionButton,
                dividerView,
                recyclerView,
                headerBinding
        );
    }
}
