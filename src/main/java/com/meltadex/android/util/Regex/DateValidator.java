package com.meltadex.android.util.Regex;

public class DateValidator extends RegexValidator {

    public DateValidator() {
        super(regex);
    }

    public DateValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    /**
     * Twelve-hour time with a one- or two-digit hour, two-digit minutes and optional space before
     * am/pm, e.g. "9:05 pm" or "12:30AM".
     */
    private static final String regex = "^([1-9]|1[012]):(0[0-9]|[1-5][0-9])\\s?(am|AM|pm|PM)$";
    private static final String hintString = new String("Please enter an Age in years (e.g. 29). Maximum of 122");
    /**
     * Null error hint, so callers must handle a missing message.
     */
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
