/*
 * Digits-only validator: one or more digits and nothing else, so 0 and 007 pass, while -1, 1.5, "
 * 12" and the empty string fail. The hint and error texts are fixed strings.
 */
package com.meltadex.android.util.Regex;

public class PositiveIntegersValidator extends RegexValidator {

    public PositiveIntegersValidator() {
        super(regex);
    }

    public PositiveIntegersValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    private static final String regex = "^\\d+$";
    private static final String hintString = new String("Please enter an positive integer(e.g. 1234)");
    private static final String errorHintString = new String("Please enter an valid positive number using only digits(e.g. 12345)");


    @Override
    public  String getHintString() {
        return hintString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
