package com.meltadex.android.util.Regex;

public class SSNValidator extends RegexValidator {

    public SSNValidator() {
        super(regex);
    }

    public SSNValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^\\d{3}-?\\d{2}-?\\d{4}$";
    private static final String hintString = "Please enter a US social security number (e.g. 123-45-6789)";
    private static final String errorHintString = "Please enter a valid 9 digit US social security number formatted xxx-xx-xxxx (e.g. 123-45-6789)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
