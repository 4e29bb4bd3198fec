package com.meltadex.android.util.Regex;

public class PhoneValidator extends RegexValidator {

    public PhoneValidator() {
        super(regex);
    }

    public PhoneValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^\\(?\\d{3}\\)?[ .-]?\\d{3}[ .-]?\\d{4}$";
    private static final String hintString = "Please enter a 10 digit US phone number (e.g. 949-555-1234)";
    private static final String errorHintString = "Please enter a valid 10 digit US phone number formatted xxx-xxx-xxxx or (xxx) xxx-xxxx (e.g. 949-555-1234)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
