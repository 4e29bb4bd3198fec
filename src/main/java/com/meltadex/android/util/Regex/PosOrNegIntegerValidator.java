/*
 * Accepts whole numbers with an optional leading minus and nothing else: -1234 passes, while +5,
 * 1.0 and " 12" fail. getErrorHintString returns null.
 */
package com.meltadex.android.util.Regex;

public class PosOrNegIntegerValidator extends RegexValidator {

    public PosOrNegIntegerValidator() {
        super(regex);
    }

    public PosOrNegIntegerValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }

    private static final String regex = "^-?\\d+$";
    private static final String hitString = new String("Please enter an positive or negative (e.g. 1234 or -1234)");

    @Override
    public  String getHintString() {
        return hitString;
    }

    @Override
    public  String getErrorHintString() {
        return null;
    }
}
