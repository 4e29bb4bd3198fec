/*
 * Validator whose pattern and texts all come from the caller. The regex goes to RegexValidator and
 * is also kept here; description serves as the hint and error_message as the error hint.
 */
package com.meltadex.android.util.Regex;

public class CustomValidator extends RegexValidator {

    private String description;
    private String regex;
    private String error_message;

    public CustomValidator(boolean isCaseSensitive,String regex,String description,String error_message) {
        super(regex, isCaseSensitive);
        this.regex = regex;
        this.description = description;
        this.error_message = error_message;
    }

    @Override
    public  String getHintString() {
        return description;
    }

    @Override
    public  String getErrorHintString() {
        return error_message;
    }
}
