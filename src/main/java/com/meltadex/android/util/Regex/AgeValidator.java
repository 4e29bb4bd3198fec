/*
 * Validates whole ages from 0 to 122 against a fixed pattern, and supplies fixed hint and error
 * texts.
 */
package com.meltadex.android.util.Regex;

public class AgeValidator extends RegexValidator {

    /**
     * Each branch covers one band: 7 matches the first, 45 the second, 118 the third and 122 the
     * last. 123 and a leading-zero 07 match none.
     */
    public AgeValidator() {
        super(regex);
    }

    public AgeValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    // Ages 0 to 122
    private static final String regex = "^([0-9]|[1-9][0-9]|1[0-1][0-9]|12[0-2])$";
    private static final String hintString = new String("Please enter an Age in years (e.g. 29). Maximum of 122");
    private static final String errorHintString = new String("Please enter a valid Age in years (e.g. 29 or 68), with a maximum of 122");

    @Override
    public  String getHintString() {
        return hintString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
