/*
 * Binds a layout to an ImageView under R.id.radio_item_circle and a plain View under
 * R.id.view_required_badge. The root stays a View with no cast. bind throws a NullPointerException
 * naming whichever of the two ids is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class RadioItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView radioCircle;

    /**
     * Typed only as View, so any widget class under view_required_badge is accepted without a cast
     * failure.
     */
    @NonNull
    public final View requiredBadge;

    private RadioItemBinding(@NonNull View rootView, @NonNull ImageView radioCircle,
            @NonNull View requiredBadge) {
        this.rootView = rootView;
        this.radioCircle = radioCircle;
        this.requiredBadge = requiredBadge;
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
    public static RadioItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            // The circle is checked before the badge, so if both are absent the message names
            // radio_item_circle.
            id = R.id.radio_item_circle;
            ImageView radioCircle = ViewBindings.findChildViewById(rootView, id);
            if (radioCircle == null) {
                break missingId;
            }

            id = R.id.view_required_badge;
            View requiredBadge = ViewBindings.findChildViewById(rootView, id);
            if (requiredBadge == null) {
                break missingId;
            }

            // rootView is passed through uncast, unlike bindings whose root field has a layout
            // type.
            return new RadioItemBinding(rootView, radioCircle, requiredBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
