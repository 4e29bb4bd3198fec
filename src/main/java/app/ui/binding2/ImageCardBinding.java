/*
 * Binds an inflated card layout, whose root is a ConstraintLayout, to typed fields for two
 * buttons, an icon, two text views and the content area. bind searches the root's descendants for
 * five required views in a fixed order. It throws a NullPointerException naming the first one
 * absent. The content area needs no lookup, so getRoot and contentLayout return the same object.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import auth.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button primaryButton;
    @NonNull public final Button secondaryButton;
    @NonNull public final ImageView iconImage;
    @NonNull public final TextView titleText;
    @NonNull public final TextView descriptionText;
    /**
     * Same object as rootView, so changes made through either reference affect one view.
     */
    @NonNull public final ConstraintLayout contentLayout;

    private ImageCardBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final Button primaryButton,
        @NonNull final Button secondaryButton,
        @NonNull final ImageView iconImage,
        @NonNull final TextView titleText,
        @NonNull final TextView descriptionText,
        @NonNull final ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull final View rootView) {
        int id;
        // id is set before each lookup so that a break leaves it naming the absent view; a missing
        // icon, for example, leaves id at ViewIds.icon_image.
        missingId: {
            id = ViewIds.button_primary;
            final Button button_primary = ViewBindings.findChildViewById(rootView, id);
            if (button_primary == null) {
                break missingId;
            }

            id = ViewIds.button_secondary;
            final Button button_secondary = ViewBindings.findChildViewById(rootView, id);
            if (button_secondary == null) {
                break missingId;
            }

            id = ViewIds.icon_image;
            final ImageView icon_image = ViewBindings.findChildViewById(rootView, id);
            if (icon_image == null) {
                break missingId;
            }

            // The title view is found under text_card_title, not text_title as in the form
            // bindings, so the card layout must use that ID.
            id = ViewIds.text_card_title;
            final TextView text_title = ViewBindings.findChildViewById(rootView, id);
            if (text_title == null) {
                break missingId;
            }

            id = ViewIds.text_description;
            final TextView text_description = ViewBindings.findChildViewById(rootView, id);
            if (text_description == null) {
                break missingId;
            }

            // The root view itself is exposed as the content layout
            final ConstraintLayout content_layout = (ConstraintLayout) rootView;

            // Both constructor slots receive rootView; a root that is not a ConstraintLayout
            // already fails at the earlier cast with ClassCastException, after all five lookups
            // passed.
            return new ImageCardBinding(
                (ConstraintLayout) rootView,
                button_primary,
                button_secondary,
                icon_image,
                text_title,
                text_description,
                content_layout
            );
        }

        // Reached only through a break; converts the stored ID to its resource name for the
        // exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
