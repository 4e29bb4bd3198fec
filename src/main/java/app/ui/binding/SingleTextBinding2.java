package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose root is the single TextView; getRoot() and text return the same
 * object.
 */
public final class SingleTextBinding2 implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private SingleTextBinding2(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static SingleTextBinding2 bind(@NonNull View rootView) {
        // Null is rejected up front so the exception names the argument instead of failing inside
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast is the only layout check, so any non-TextView root throws ClassCastException.
        TextView textView = (TextView) rootView;
        return new SingleTextBinding2(textView, textView);
    }
}
