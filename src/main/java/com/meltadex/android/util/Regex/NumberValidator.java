/*
 * Validates decimal numbers, optionally negative and optionally with comma thousands separators.
 */
package com.meltadex.android.util.Regex;

public class NumberValidator extends RegexValidator {

    public NumberValidator() {
        super(regex);
    }

    public NumberValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    /**
     * Commas must group digits in threes after a lead group of one to three digits. So 1,234.05
     * and 12345 pass, 1,23 fails, and .5 fails because a digit is needed before the point.
     */
    private static final String regex = "^\\s*-?(\\d{1,3}(,\\d{3})+|\\d+)(\\.\\d+)?\\s*$";
    private static final String hitString = new String("Please enter an number, with or without decimal places or comma 1,000 separators (e.g. 1234.5 or 1,234.05)");
    private static final String errorHintString = new String("Please enter an number, with or without decimal places or comma 1,000 separators (e.g. 1234.5 or 1,234.05)");

    @Override
    public  String getHintString() {
        return hitString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
