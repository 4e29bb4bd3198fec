/*
 * Binds a ConstraintLayout-rooted layout to a FrameLayout container, an SnActionFooter and a
 * nested ToolbarBinding. bind looks up the three children in order by id and wraps the toolbar's
 * view with ToolbarBinding.bind. It throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class MoveFolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final SnActionFooter footer;

    /**
     * Holds a nested binding rather than a raw view. ToolbarBinding.bind builds it from the child
     * under R.id.toolbar_move_new.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    private MoveFolderBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
            @NonNull SnActionFooter footer, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.footer = footer;
        this.toolbar = toolbar;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static MoveFolderBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.fl_container_for_choose_folder;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.footer_actions;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.toolbar_move_new;
            ToolbarBinding toolbar;
            // The toolbar child is first found as a plain View, and only a non-null result is
            // handed to ToolbarBinding.bind. Any exception from that call propagates out of this
            // bind unchanged.
            View toolbar_move_new = ViewBindings.findChildViewById(rootView, id);
            if (toolbar_move_new != null) {
                toolbar = ToolbarBinding.bind(toolbar_move_new);
            } else {
                break missingId;
            }

            // The root is cast to ConstraintLayout last, after every child check has passed.
            return new MoveFolderBinding((ConstraintLayout) rootView, container, footer, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
