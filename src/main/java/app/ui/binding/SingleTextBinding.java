/*
 * Wraps a layout whose root is itself a TextView, so binding does no child lookups. It only
 * null-checks the view passed to bind and casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for a layout whose root is a single {@link TextView}. */
public final class SingleTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SingleTextBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // This explicit check throws a NullPointerException with the message "rootView". A
        // non-null root that is not a TextView instead fails the cast below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SingleTextBinding((TextView) rootView);
    }
}
