/*
 * US ZIP validator: five digits, optionally followed by a hyphen and four more. 92663 and
 * 92663-1234 pass, while 926631234 with no hyphen and 92663-12 fail.
 */
package com.meltadex.android.util.Regex;

public class ZipValidator extends RegexValidator {

    public ZipValidator() {
        super(regex);
    }

    public ZipValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    private static final String regex = "^\\d{5}(-\\d{4})?$";
    private static final String hintString = new String("Please enter a 5 or 9 digit US zip code(e.g. 92663 or 92663-1234)");
    private static final String errorHintString = new String("Please enter a 5 or 9 digit US zip code formatted xxxxx-xxxx or xxxxx (e.g. 92663 or 92663-1234)");

    @Override
    public  String getHintString() {
        return hintString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
