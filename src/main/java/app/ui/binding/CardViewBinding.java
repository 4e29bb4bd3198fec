/*
 * Wraps a layout whose root is itself the CardView, so binding does no child lookups. It only
 * null-checks the view passed to bind and casts it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.cardview.widget.CardView;

/** View binding for a layout whose root is a {@link CardView}. */
public final class CardViewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private CardViewBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardViewBinding bind(@NonNull View rootView) {
        // This explicit check throws a NullPointerException with the message "rootView". A
        // non-null root that is not a CardView instead fails the cast below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CardViewBinding((CardView) rootView);
    }
}
