package com.meltadex.android.util.Regex;

public class CreditCardNumberValidator extends RegexValidator {

    public CreditCardNumberValidator() {
        super(regex);
    }

    public CreditCardNumberValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^\\d{4}[ -]?\\d{4}[ -]?\\d{4}[ -]?\\d{1,7}$";
    private static final String hintString = "Please enter a credit card number (e.g. 4111 1111 1111 1111)";
    private static final String errorHintString = "Please enter a valid credit card number of 13 to 19 digits, optionally grouped by spaces or dashes (e.g. 4111-1111-1111-1111)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
