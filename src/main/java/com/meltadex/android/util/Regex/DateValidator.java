/*
 * Checks month-day-year dates by shape only, so 2/31/2014 passes. Each separator is chosen
 * independently, so 1-2/2014 also passes. getErrorHintString returns null.
 */
package com.meltadex.android.util.Regex;

public class DateValidator extends RegexValidator {

    public DateValidator() {
        super(regex);
    }

    public DateValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    /**
     * Calendar date as month, day and four-digit year separated by '-', '/', '.' or a space,
     * e.g. "9/05/2014" or "12-30-1999".
     */
    private static final String regex = "^(0?[1-9]|1[012])[- /.](0?[1-9]|[12][0-9]|3[01])[- /.]\\d{4}$";
    private static final String hintString = new String("Please enter an Age in years (e.g. 29). Maximum of 122");
    private static final String errorHintString = null;

    @Override
    public  String getHintString() {
        return hintString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
