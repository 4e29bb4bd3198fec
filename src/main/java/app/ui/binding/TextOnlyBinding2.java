package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose root is itself the only bound TextView, so the root and the text
 * field hold the same instance.
 */
public final class TextOnlyBinding2 implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private TextOnlyBinding2(@NonNull TextView rootView, @NonNull TextView text) {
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
    public static TextOnlyBinding2 bind(@NonNull View rootView) {
        // Explicit check keeps a null argument failing with the name "rootView" rather than at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with ClassCastException; no child lookup is
        // done.
        TextView textView = (TextView) rootView;
        return new TextOnlyBinding2(textView, textView);
    }
}
