/*
 * Binds a short form layout with a confirm button, a code entry field, an included toolbar section
 * and a helper text. bind searches the root's descendants for five required views and builds a
 * nested ToolbarBinding for the included one. It throws a NullPointerException naming the first
 * view not found. The code field is located through the password layout and password input IDs.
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

import app.binding.settings.ToolbarBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartialFormBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final Button confirmButton;
    /**
     * Filled from the view with ID password_text_input_layout; codeInput likewise comes from
     * password_input.
     */
    @NonNull public final TextInputLayout codeLayout;
    @NonNull public final TextInputEditText codeInput;

    /**
     * Built from the view with ID included_code_section, not included_section as in the full form
     * binding.
     */
    @NonNull public final ToolbarBinding includedSection;

    @NonNull public final TextView helperText;

    private PartialFormBinding(
        @NonNull final LinearLayout rootView,
        @NonNull final Button confirmButton,
        @NonNull final TextInputLayout codeLayout,
        @NonNull final TextInputEditText codeInput,
        @NonNull final ToolbarBinding includedSection,
        @NonNull final TextView helperText
    ) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.codeLayout = codeLayout;
        this.codeInput = codeInput;
        this.includedSection = includedSection;
        this.helperText = helperText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialFormBinding bind(@NonNull final View rootView) {
        int id;
        // Each lookup first stores its ID in id, so the shared error path after the block reports
        // the view that was absent; for example, a missing helper text leaves id at
        // ViewIds.text_helper.
        missingId: {
            id = ViewIds.button_confirm;
            final Button button_confirm = ViewBindings.findChildViewById(rootView, id);
            if (button_confirm == null) {
                break missingId;
            }

            id = ViewIds.password_text_input_layout;
            final TextInputLayout code_text_input_layout = ViewBindings.findChildViewById(rootView, id);
            if (code_text_input_layout == null) {
                break missingId;
            }

            id = ViewIds.password_input;
            final TextInputEditText code_input = ViewBindings.findChildViewById(rootView, id);
            if (code_input == null) {
                break missingId;
            }

            id = ViewIds.included_code_section;
            final View included_section = ViewBindings.findChildViewById(rootView, id);
            if (included_section == null) {
                break missingId;
            }
            // Created as soon as the included view is found, before the helper text is checked.
            final ToolbarBinding includedSectionBinding = ToolbarBinding.bind(included_section);

            id = ViewIds.text_helper;
            final TextView text_helper = ViewBindings.findChildViewById(rootView, id);
            if (text_helper == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all lookups succeed; any other root type
            // raises ClassCastException.
            return new PartialFormBinding(
                (LinearLayout) rootView,
                button_confirm,
                code_text_input_layout,
                code_input,
                includedSectionBinding,
                text_helper
            );
        }

        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
