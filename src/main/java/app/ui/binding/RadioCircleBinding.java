/*
 * Binds a layout with a single required ImageView under R.id.radio_item_circle. The root is kept
 * as a plain View, so it is never cast and any root class is accepted.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class RadioCircleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView radioCircle;

    private RadioCircleBinding(@NonNull View rootView, @NonNull ImageView radioCircle) {
        this.rootView = rootView;
        this.radioCircle = radioCircle;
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
    public static RadioCircleBinding bind(@NonNull View rootView) {
        View view = rootView;
        // With only one lookup there is no labeled block. A null result throws at once, and the
        // message resolves the same constant id into its resource name.
        ImageView radioCircle = ViewBindings.findChildViewById(view, R.id.radio_item_circle);
        if (radioCircle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                        rootView.getResources().getResourceName(R.id.radio_item_circle)
                    )
                );
        }

        return new RadioCircleBinding(view, radioCircle);
    }
}
