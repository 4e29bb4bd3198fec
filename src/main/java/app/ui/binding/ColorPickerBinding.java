/*
 * Binds the color picker layout: a ConstraintLayout holding three color grids (basic, expanded and
 * more), two dividers, a title and two section labels. bind resolves all eight children by id in
 * declaration order and throws on the first absent one. It then casts the root and builds an
 * immutable holder. Nothing here fills the grids; it only exposes them as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

/** View binding for the color picker view markup. */
public final class ColorPickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so bind applies no cast to either divider and any view class with that
     * id is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    /**
     * Each grid field must be a GridLayout or a subclass. Another widget under the same id fails
     * its cast in bind with ClassCastException.
     */
    @NonNull
    public final GridLayout basicColors;

    @NonNull
    public final GridLayout expandedColors;

    @NonNull
    public final GridLayout moreColors;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView basicColorsLabel;

    @NonNull
    public final TextView moreColorsLabel;

    private ColorPickerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull View divider2,
            @NonNull GridLayout basicColors,
            @NonNull GridLayout expandedColors,
            @NonNull GridLayout moreColors,
            @NonNull TextView title,
            @NonNull TextView basicColorsLabel,
            @NonNull TextView moreColorsLabel
    ) {

        this.rootView = rootView;
        this.divider = divider;
        this.divider2 = divider2;
        this.basicColors = basicColors;
        this.expandedColors = expandedColors;
        this.moreColors = moreColors;
        this.title = title;
        this.basicColorsLabel = basicColorsLabel;
        this.moreColorsLabel = moreColorsLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A lookup returning null throws a NullPointerException whose message is "Missing required
     * view with ID: " followed by the full resource name from getResourceName. A wrong view class
     * throws ClassCastException at the cast instead.
     */
    @NonNull
    public static ColorPickerBinding bind(@NonNull View rootView) {

        // The dividers are checked first. Since checks run top to bottom, a layout missing both a
        // divider and a grid reports only the divider.
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider == null) {
            String missingId = rootView.getResources().getResourceName(R.id.divider);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        View divider2 = ViewBindings.findChildViewById(rootView, R.id.divider2);
        if (divider2 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.divider2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        GridLayout basicColors = (GridLayout) ViewBindings.findChildViewById(rootView, R.id.gl_basic_color);
        if (basicColors == null) {
            String missingId = rootView.getResources().getResourceName(R.id.gl_basic_color);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        GridLayout expandedColors =
                (GridLayout) ViewBindings.findChildViewById(rootView, R.id.gl_expanded_color);
        if (expandedColors == null) {
            String missingId = rootView.getResources().getResourceName(R.id.gl_expanded_color);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        GridLayout moreColors = (GridLayout) ViewBindings.findChildViewById(rootView, R.id.gl_more_color);
        if (moreColors == null) {
            String missingId = rootView.getResources().getResourceName(R.id.gl_more_color);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Unlike the other lookups, the title's id comes from a different R class. The null check
        // and message follow the same pattern using that id.
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.title);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(com.appsflyer.R.id.title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView basicColorsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_basic_color);
        if (basicColorsLabel == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_basic_color);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView moreColorsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_more_color);
        if (moreColorsLabel == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_more_color);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast happens last, after all eight children exist. A root that is not a
        // ConstraintLayout fails here with ClassCastException.
        return new ColorPickerBinding(
                (ConstraintLayout) rootView,
                divider,
                divider2,
                basicColors,
                expandedColors,
                moreColors,
                title,
                basicColorsLabel,
                moreColorsLabel
        );
    }
}
