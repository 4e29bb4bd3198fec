/*
 * Binds a layout whose root is a ConstraintLayout to six typed child views. bind looks each one up
 * once by resource id and keeps it in a public final field. The constructor is private, so bind is
 * the only way to get an instance, and every instance holds a non-null view in each field. Lookups
 * run in a fixed order and stop at the first id not found, and that id is named in the thrown
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.SnDocumentStatusView;

public final class DocumentStatusItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the child found under R.id.imageView9. The field name differs from the id, so search
     * the layout by the id, not by this name.
     */
    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final SnDocumentStatusView statusView;

    @NonNull
    public final TextView documentNameText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView roleNameText;

    /**
     * Holds the child with id view13. It is typed only as View, so any widget class under that id
     * is accepted.
     */
    @NonNull
    public final View divider;

    private DocumentStatusItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView thumbnail, @NonNull SnDocumentStatusView statusView,
            @NonNull TextView documentNameText, @NonNull TextView emailText,
            @NonNull TextView roleNameText, @NonNull View divider) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.statusView = statusView;
        this.documentNameText = documentNameText;
        this.emailText = emailText;
        this.roleNameText = roleNameText;
        this.divider = divider;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static DocumentStatusItemBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.imageView9;
            // The library lookup is generic, so this assignment casts the result to ImageView. A
            // view of another class under this id throws ClassCastException here instead of the
            // missing-view error.
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.snDocumentStatusView;
            SnDocumentStatusView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.tv_action_doc_name;
            TextView documentNameText = ViewBindings.findChildViewById(rootView, id);
            if (documentNameText == null) {
                break missingId;
            }

            id = R.id.tv_action_email;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.tv_action_role_name;
            TextView roleNameText = ViewBindings.findChildViewById(rootView, id);
            if (roleNameText == null) {
                break missingId;
            }

            id = R.id.view13;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six children are found. A root
            // of another class therefore fails with ClassCastException, never with the
            // missing-view message.
            return new DocumentStatusItemBinding((ConstraintLayout) rootView, thumbnail, statusView,
                    documentNameText, emailText, roleNameText, divider);
        }
        // getResourceName turns the numeric id into its package:type/entry name. The message then
        // names the layout id, for example tv_action_email when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
