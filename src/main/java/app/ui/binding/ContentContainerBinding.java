package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * Binding for a layout with one required FrameLayout container; the root is kept as plain View
 * with no cast.
 */
public final class ContentContainerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * Holds the root and the container; both are set once and never replaced.
     */
    private ContentContainerBinding(@NonNull View rootView,
            @NonNull FrameLayout contentContainer) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static ContentContainerBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        // The labeled block gives one shared error path even though only a single child is looked
        // up.
        missingId: {
            id = R.id.content_container;
            // A view with this id that is not a FrameLayout fails with ClassCastException, not the
            // missing-view message.
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            return new ContentContainerBinding(rootView, contentContainer);
        }
        // Reached only when the container is absent, so id always names content_container here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
