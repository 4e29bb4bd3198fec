package com.meltadex.android.util.Regex;

public class USCurrencyValidator extends RegexValidator {

    public USCurrencyValidator() {
        super(regex);
    }

    public USCurrencyValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^\\$?(\\d{1,3}(,\\d{3})*|\\d+)(\\.\\d{2})?$";
    private static final String hintString = "Please enter a US dollar amount (e.g. $1,234.56)";
    private static final String errorHintString = "Please enter a valid US dollar amount, with or without dollar sign, comma separators or cents (e.g. $1,234.56 or 1234)";

    @Override
    public String getHintString() {
        return hintString;
    }

    @Override
    public String getErrorHintString() {
        return errorHintString;
    }
}
