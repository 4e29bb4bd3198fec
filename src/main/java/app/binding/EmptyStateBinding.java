/*
 * Binds the empty state layout: the root itself serves as the content container, and only the
 * message text is looked up by ID below it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.ViewIds;

/**
 * ViewBinding for the empty state layout.
 */
public final class EmptyStateBinding implements ViewBinding {

    /**
     * Holds the same FrameLayout instance as contentContainer; both come from casting the one view
     * passed to bind.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /** Root view (FrameLayout). Satisfies ViewBinding.getRoot(). */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView messageText;


    private EmptyStateBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull FrameLayout contentContainer,
            @NonNull TextView messageText
    ) {
        this.rootLayout       = rootLayout;
        this.contentContainer = contentContainer;
        this.messageText      = messageText;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // Looks up every referenced view by its resource ID.
        // Missing IDs throw NullPointerException immediately — never silently return null.

        FrameLayout contentContainer = (FrameLayout) rootView;

        // The only child lookup; the container needs none because it is the root, so a root that
        // is not a FrameLayout has already failed with ClassCastException before this line.
        TextView messageText;
        int messageTextId = ViewIds.messageText;
        messageText = ViewBindings.findChildViewById(rootView, messageTextId);
        if (messageText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(messageTextId));
        }

        // Root and container arguments are the same view, passed twice.
        return new EmptyStateBinding(
                (FrameLayout) rootView,
                contentContainer,
                messageText
        );
    }
}
