/*
 * Email check that is deliberately loose, with fixed hint and error texts.
 */
package com.meltadex.android.util.Regex;

public class EmailValidator extends RegexValidator {

    public EmailValidator() {
        super(regex);
    }

    public EmailValidator(boolean isCaseSensitive) {
        super(regex, isCaseSensitive);
    }


    /**
     * Accepts any text with at least one character on each side of an @, ignoring surrounding
     * whitespace. For example " a@b " passes, and so does a@b@c.
     */
    private static final String regex = "^\\s*?(.+)@(.+?)\\s*$";
    private static final String hitString = new String("Please enter an email address (e.g. john@gmail.com)");
    private static final String errorHintString = new String("Please enter an email address (e.g. john+1@gmail.com or john123@gmail.com)");

    @Override
    public  String getHintString() {
        return hitString;
    }

    @Override
    public  String getErrorHintString() {
        return errorHintString;
    }
}
