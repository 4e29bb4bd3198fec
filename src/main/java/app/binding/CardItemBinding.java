/*
 * Gives typed access to a card item's views: bind takes an inflated root, finds the card, two
 * images and the name text by ID below it, and passes them with the root cast to FrameLayout to
 * the private constructor. The object only holds references into the view tree passed to bind, so
 * its fields are valid for as long as that tree is.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import resourceids.ViewIds;

/**
 * ViewBinding for the card item layout.
 */
public final class CardItemBinding implements ViewBinding {

    /**
     * Same object as the view given to bind, kept after the FrameLayout cast; getRoot hands it
     * back to whoever attaches the layout.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /** Root view (FrameLayout). Satisfies ViewBinding.getRoot(). */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each of these public fields was found by ID below the root, and bind throws before
     * construction if any is absent, so none of them is null.
     */
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;


    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * was found.
     */
    private CardItemBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull MaterialCardView cardView,
            @NonNull ImageView iconImage,
            @NonNull ImageView avatarImage,
            @NonNull TextView nameText
    ) {
        this.rootLayout  = rootLayout;
        this.cardView    = cardView;
        this.iconImage   = iconImage;
        this.avatarImage = avatarImage;
        this.nameText    = nameText;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // Looks up every referenced view by its resource ID.
        // Missing IDs throw NullPointerException immediately — never silently return null.

        MaterialCardView cardView;
        // Lookups run in field order, so the first missing ID in this sequence is the one the
        // exception names; getResourceName turns the int ID into its package:type/name string for
        // that message.
        int cardViewId = ViewIds.cardView;
        cardView = ViewBindings.findChildViewById(rootView, cardViewId);
        if (cardView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(cardViewId));
        }

        ImageView iconImage;
        int iconImageId = ViewIds.iconImage;
        iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(iconImageId));
        }

        ImageView avatarImage;
        int avatarImageId = ViewIds.avatarImage;
        avatarImage = ViewBindings.findChildViewById(rootView, avatarImageId);
        if (avatarImage == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(avatarImageId));
        }

        TextView nameText;
        int nameTextId = ViewIds.nameText;
        nameText = ViewBindings.findChildViewById(rootView, nameTextId);
        if (nameText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(nameTextId));
        }

        // The root cast comes after all child lookups succeed, so a root that is not a FrameLayout
        // fails here with ClassCastException rather than with the missing-view message.
        return new CardItemBinding(
                (FrameLayout) rootView,
                cardView,
                iconImage,
                avatarImage,
                nameText
        );
    }
}
