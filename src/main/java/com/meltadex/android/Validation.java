package com.meltadex.android;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of form fields that mark a failing field with an error message (and clear it when the
 * field passes).
 */
public final class Validation {

    private static final String REQUIRED_MSG = "required";
    private static final String EMAIL_MSG = "invalid email";
    private static final String PHONE_MSG = "invalid phone number";

    private Validation() {
    }

    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isValid(editText, Patterns.EMAIL_ADDRESS.pattern(), EMAIL_MSG, required);
    }

    public static boolean isPhoneNumber(EditText editText, boolean required) {
        return isValid(editText, Patterns.PHONE.pattern(), PHONE_MSG, required);
    }

    /**
     * An empty field passes unless it is required; a filled one must match the pattern.
     */
    public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (required && !hasText(editText)) {
            return false;
        }
        if (!text.isEmpty() && !text.matches(regex)) {
            editText.setError(errMsg);
            return false;
        }
        return true;
    }

    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }
}
