/*
 * Wraps an inflated layout's root and its child views in typed public fields, so callers reach
 * them without repeated lookups. bind searches the root for each required child by id in a fixed
 * order. The id variable always holds the id currently being looked up, so the first missing view
 * is the one named in the thrown exception. The content child is not stored as a plain view but
 * wrapped through ToolbarBinding.bind. The root is cast to ConstraintLayout, so binding a root of
 * another type fails with a ClassCastException.
 */
package app.ui.kiosk;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.SnActionFooter;

import kioskres.R;

import app.binding.settings.ToolbarBinding;

public final class KioskSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputLayout firstLayout;

    @NonNull
    public final TextInputLayout secondLayout;

    @NonNull
    public final TextInputLayout thirdLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final SnActionFooter actionFooter;

    /**
     * A nested binding built from the content child's own view rather than a single view looked up
     * here, giving access to that child's views through its fields.
     */
    @NonNull
    public final ToolbarBinding contentBinding;

    @NonNull
    public final AutoCompleteTextView autoCompleteView;

    private KioskSettingsBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final TextInputLayout firstLayout,
            @NonNull final TextInputLayout secondLayout,
            @NonNull final TextInputLayout thirdLayout,
            @NonNull final ImageView logoImage,
            @NonNull final SnActionFooter actionFooter,
            @NonNull final ToolbarBinding contentBinding,
            @NonNull final AutoCompleteTextView autoCompleteView) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.logoImage = logoImage;
        this.actionFooter = actionFooter;
        this.contentBinding = contentBinding;
        this.autoCompleteView = autoCompleteView;
    }

    /**
     * Returns the root given to bind, the view to attach to a parent or set as a screen's content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KioskSettingsBinding bind(@NonNull final View rootView) {
        // A missing child view leaves the block and reports the id that was not found.
        int id;
        missingId: {
            // Set before each lookup, so when a lookup returns null the break leaves id pointing
            // at the view that was not found.
            id = R.id.first_layout;
            final TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.second_layout;
            final TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.third_layout;
            final TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = R.id.logo_image;
            final ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.action_footer;
            final SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
            if (actionFooter == null) {
                break missingId;
            }

            id = R.id.content;
            final View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // Built before the auto-complete view is checked, so if that later lookup fails, this
            // nested binding is thrown away along with the views found so far.
            final ToolbarBinding contentBinding = ToolbarBinding.bind(contentView);
            id = R.id.auto_complete_view;
            final AutoCompleteTextView autoCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteView == null) {
                break missingId;
            }

            return new KioskSettingsBinding((ConstraintLayout) rootView, firstLayout, secondLayout,
                    thirdLayout, logoImage, actionFooter, contentBinding, autoCompleteView);
        }
        // Turns the numeric id into its resource name, so the exception message names the missing
        // view instead of giving a bare number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
