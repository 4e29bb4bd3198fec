/*
 * Binds an inflated form layout to typed fields so callers reach its views without repeated
 * lookups. The static bind method searches the given root's descendants for fifteen required views
 * by ID in a fixed order. It wraps the included section in its own ToolbarBinding and passes
 * everything to the private constructor. The first missing view stops the search and raises a
 * NullPointerException naming that view's resource. Every field is final, so a binding holds the
 * views found at bind time.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import auth.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.custom.OrWithSeparatorView;

import app.binding.settings.ToolbarBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the root itself is
 * kept private and typed as LinearLayout.
 */
public final class FormLayoutBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * The four button fields take, in order, the first four views bind finds, so firstButton holds
     * the first looked-up button and fourthButton the last.
     */
    @NonNull public final Button firstButton;

    @NonNull public final Button secondButton;

    @NonNull public final Button thirdButton;

    @NonNull public final Button fourthButton;

    /**
     * Found by its own lookup, separately from the buttons; bind does not check that the buttons
     * sit inside it.
     */
    @NonNull public final LinearLayout buttonContainer;

    /**
     * The email and password pairs each split the editable field from its surrounding
     * TextInputLayout; both halves are required, so a layout lacking either one fails bind.
     */
    @NonNull public final TextInputEditText emailInput;
    @NonNull public final TextInputLayout emailLayout;
    @NonNull public final TextInputLayout passwordLayout;
    @NonNull public final TextInputEditText passwordInput;

    /**
     * "or" divider
     */
    @NonNull public final OrWithSeparatorView orSeparator;

    /**
     * Not a view but a nested binding, built by ToolbarBinding.bind from the included view, so the
     * included views are reached through its fields.
     */
    @NonNull public final ToolbarBinding includedSection;

    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    @NonNull public final TextView footerText;

    @NonNull public final TextView captionText;

    /**
     * Only stores its arguments; all checking happens in bind, which is the only caller and passes
     * no null view.
     */
    private FormLayoutBinding(
        @NonNull final LinearLayout rootView,
        @NonNull final Button firstButton,
        @NonNull final Button secondButton,
        @NonNull final Button thirdButton,
        @NonNull final Button fourthButton,
        @NonNull final LinearLayout buttonContainer,
        @NonNull final TextInputEditText emailInput,
        @NonNull final TextInputLayout emailLayout,
        @NonNull final TextInputLayout passwordLayout,
        @NonNull final TextInputEditText passwordInput,
        @NonNull final OrWithSeparatorView orSeparator,
        @NonNull final ToolbarBinding includedSection,
        @NonNull final TextView titleText,
        @NonNull final TextView subtitleText,
        @NonNull final TextView footerText,
        @NonNull final TextView captionText
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.buttonContainer = buttonContainer;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.orSeparator = orSeparator;
        this.includedSection = includedSection;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.captionText = captionText;
    }

    /**
     * Returns the same object passed to bind, cast to LinearLayout once during binding.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each required view with ViewBindings.findChildViewById, which returns null when no
     * descendant of rootView has that ID.
     */
    @NonNull
    public static FormLayoutBinding bind(@NonNull final View rootView) {
        int id;
        // The labeled block lets every missing-view check jump to one shared error path. id is
        // assigned before each lookup, so after a break it still names the view that was not
        // found. Example: if the email input is absent, id holds ViewIds.email_input when control
        // leaves the block, and the later views are never searched.
        missingId: {
            id = ViewIds.button_continue_with_google;
            final Button button_continue_with_google = ViewBindings.findChildViewById(rootView, id);
            if (button_continue_with_google == null) {
                break missingId;
            }

            id = ViewIds.button_continue_with_facebook;
            final Button button_continue_with_facebook = ViewBindings.findChildViewById(rootView, id);
            if (button_continue_with_facebook == null) {
                break missingId;
            }

            id = ViewIds.button_continue_with_apple;
            final Button button_continue_with_apple = ViewBindings.findChildViewById(rootView, id);
            if (button_continue_with_apple == null) {
                break missingId;
            }

            id = ViewIds.button_continue_with_sso;
            final Button button_continue_with_sso = ViewBindings.findChildViewById(rootView, id);
            if (button_continue_with_sso == null) {
                break missingId;
            }

            id = ViewIds.button_container;
            final LinearLayout button_container = ViewBindings.findChildViewById(rootView, id);
            if (button_container == null) {
                break missingId;
            }

            id = ViewIds.email_input;
            final TextInputEditText email_input = ViewBindings.findChildViewById(rootView, id);
            if (email_input == null) {
                break missingId;
            }

            id = ViewIds.email_text_input_layout;
            final TextInputLayout email_text_input_layout = ViewBindings.findChildViewById(rootView, id);
            if (email_text_input_layout == null) {
                break missingId;
            }

            id = ViewIds.password_text_input_layout;
            final TextInputLayout password_text_input_layout = ViewBindings.findChildViewById(rootView, id);
            if (password_text_input_layout == null) {
                break missingId;
            }

            id = ViewIds.password_input;
            final TextInputEditText password_input = ViewBindings.findChildViewById(rootView, id);
            if (password_input == null) {
                break missingId;
            }

            id = ViewIds.or_separator;
            final OrWithSeparatorView or_separator = ViewBindings.findChildViewById(rootView, id);
            if (or_separator == null) {
                break missingId;
            }

            id = ViewIds.included_section;
            // Kept as a plain View because only ToolbarBinding.bind needs its concrete children.
            final View included_section = ViewBindings.findChildViewById(rootView, id);
            if (included_section == null) {
                break missingId;
            }
            // Bound right away, before the title and text lookups, so the nested binding is
            // already created even if a later view is missing and bind then throws.
            final ToolbarBinding includedSectionBinding = ToolbarBinding.bind(included_section);

            id = ViewIds.text_title;
            final TextView text_title = ViewBindings.findChildViewById(rootView, id);
            if (text_title == null) {
                break missingId;
            }

            id = ViewIds.text_subtitle;
            final TextView text_subtitle = ViewBindings.findChildViewById(rootView, id);
            if (text_subtitle == null) {
                break missingId;
            }

            id = ViewIds.text_footer;
            final TextView text_footer = ViewBindings.findChildViewById(rootView, id);
            if (text_footer == null) {
                break missingId;
            }

            id = ViewIds.text_caption;
            final TextView text_caption = ViewBindings.findChildViewById(rootView, id);
            if (text_caption == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every lookup succeeded; a root of
            // another type fails with ClassCastException instead of the missing-view error.
            return new FormLayoutBinding(
                (LinearLayout) rootView,
                button_continue_with_google,
                button_continue_with_facebook,
                button_continue_with_apple,
                button_continue_with_sso,
                button_container,
                email_input,
                email_text_input_layout,
                password_text_input_layout,
                password_input,
                or_separator,
                includedSectionBinding,
                text_title,
                text_subtitle,
                text_footer,
                text_caption
            );
        }

        // Reached only through a break; turns the failing numeric ID into its resource name for
        // the message, so an absent caption reports the name of ViewIds.text_caption.
        final String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
