/*
 * Binds a FrameLayout-rooted layout to an ImageView under R.id.iv_remove_action and an
 * SnTextWithHint under R.id.snth_item_signer. bind checks them in that order and throws a
 * NullPointerException naming the first missing id. The root is cast to FrameLayout only after
 * both children are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.SnTextWithHint;

public final class SignerItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView removeAction;

    @NonNull
    public final SnTextWithHint signerHint;

    private SignerItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView removeAction,
            @NonNull SnTextWithHint signerHint) {
        this.rootView = rootView;
        this.removeAction = removeAction;
        this.signerHint = signerHint;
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
    public static SignerItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.iv_remove_action;
            ImageView removeAction = ViewBindings.findChildViewById(rootView, id);
            if (removeAction == null) {
                break missingId;
            }

            id = R.id.snth_item_signer;
            // The generic lookup casts to SnTextWithHint at this assignment. A view of a different
            // class under this id raises ClassCastException instead of the missing-view error.
            SnTextWithHint signerHint = ViewBindings.findChildViewById(rootView, id);
            if (signerHint == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails here with ClassCastException, after both
            // child checks pass.
            return new SignerItemBinding((FrameLayout) rootView, removeAction, signerHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
