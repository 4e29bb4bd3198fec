package com.meltadex.android.util.Regex;

import java.util.regex.Pattern;

/**
 * A validator of a field's text by a regular expression, with the hint shown before the user
 * types and the message shown when the text does not match. Case sensitive unless told otherwise.
 */
public abstract class RegexValidator {

    private final Pattern mPattern;

    public RegexValidator(String regex) {
        this(regex, true);
    }

    public RegexValidator(String regex, boolean isCaseSensitive) {
        mPattern = isCaseSensitive ? Pattern.compile(regex) : Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    /** True when the whole text matches; null never does. */
    public boolean isValid(String text) {
        return text != null && mPattern.matcher(text).matches();
    }

    public abstract String getHintString();

    public abstract String getErrorHintString();
}
