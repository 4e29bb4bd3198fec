/*
 * Binds a card layout holding one rating bar. The root view itself is the CardView. bind casts it
 * once for the cardView field and again for the root field, so both fields refer to the same
 * object, and then finds the rating bar by id srb_rating_account.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.screen_rate_us.ui.SnRatingBarV2;

public final class RatingAccountBinding implements ViewBinding {

    @NonNull private final CardView rootView;
    @NonNull public final CardView cardView;
    @NonNull public final SnRatingBarV2 ratingBar;

    private RatingAccountBinding(
            @NonNull CardView rootView,
            @NonNull CardView cardView,
            @NonNull SnRatingBarV2 snRatingBar
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ratingBar = snRatingBar;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingAccountBinding bind(@NonNull View rootView) {
        // The root card is also exposed as its own field.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a CardView throws
            // ClassCastException here even when the rating bar is present.
            CardView cardView = (CardView) rootView;

            id = R.id.srb_rating_account;
            SnRatingBarV2 srbRatingAccount = ViewBindings.findChildViewById(rootView, id);
            if (srbRatingAccount == null) {
                break missingId;
            }

            return new RatingAccountBinding((CardView) rootView, cardView, srbRatingAccount);
        }
        // id is only ever set to srb_rating_account, so that is the one name this error can
        // report.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
