package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * Binding for a FrameLayout root holding one required signer letter image.
 */
public final class SignerLetterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView signerLetter;

    private SignerLetterBinding(@NonNull FrameLayout rootView, @NonNull ImageView signerLetter) {
        this.rootView = rootView;
        this.signerLetter = signerLetter;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static SignerLetterBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        // One lookup, but the labeled block keeps the same missing-id error path as the larger
        // bindings.
        missingId: {
            id = R.id.iv_item_signer_letter;
            // A view with this id that is not an ImageView fails with ClassCastException, not the
            // missing-view error.
            ImageView signerLetter = ViewBindings.findChildViewById(rootView, id);
            if (signerLetter == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after the child was found, so a wrong root type fails
            // here.
            return new SignerLetterBinding((FrameLayout) rootView, signerLetter);
        }
        // Reached only through the break, so id is always iv_item_signer_letter.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
