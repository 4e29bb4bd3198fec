package com.meltadex.android;

/**
 * Checks an e-mail address typed into a form: the rule of util.Regex.EmailValidator (a name, an
 * "@" and a domain).
 */
public class EmailValidator extends com.meltadex.android.util.Regex.EmailValidator {

    public boolean validate(String email) {
        return isValid(email);
    }
}
