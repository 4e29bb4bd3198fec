/*
 * Binds a title and subtitle pair: bind finds both text views by ID below the given root and keeps
 * the root as a plain View, so the layout's root may be any view type.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.ViewIds;

/**
 * ViewBinding for the title and subtitle layout.
 */
public final class TitleSubtitleBinding implements ViewBinding {

    /**
     * Not cast, unlike the FrameLayout and ConstraintLayout roots of the other bindings; getRoot
     * returns exactly the view bind received.
     */
    @NonNull
    private final View rootView;

    /** Root view (View). Satisfies ViewBinding.getRoot(). */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;


    private TitleSubtitleBinding(
            @NonNull View rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText
    ) {
        this.rootView     = rootView;
        this.titleText    = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static TitleSubtitleBinding bind(@NonNull View rootView) {
        // Looks up every referenced view by its resource ID.
        // Missing IDs throw NullPointerException immediately — never silently return null.

        TextView titleText;
        // Title is checked before subtitle, so when both are missing the error names the title ID.
        int titleTextId = ViewIds.titleText;
        titleText = ViewBindings.findChildViewById(rootView, titleTextId);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(titleTextId));
        }

        TextView subtitleText;
        int subtitleTextId = ViewIds.subtitleText;
        subtitleText = ViewBindings.findChildViewById(rootView, subtitleTextId);
        if (subtitleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(subtitleTextId));
        }

        // Reached only when both lookups returned views, which keeps the @NonNull fields true.
        return new TitleSubtitleBinding(
                rootView,
                titleText,
                subtitleText
        );
    }
}
