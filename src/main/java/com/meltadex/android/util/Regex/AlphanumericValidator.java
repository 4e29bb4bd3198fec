package com.meltadex.android.util.Regex;

public class AlphanumericValidator extends RegexValidator {

    public AlphanumericValidator() {
        super(regex);
    }

    public AlphanumericValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^[a-zA-Z0-9 ]+$";
    private static final String hintString = "Please enter letters and digits only (e.g. abc123)";
    private static final String errorHintString = "Please enter a value using only letters, digits and spaces (e.g. abc123)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
