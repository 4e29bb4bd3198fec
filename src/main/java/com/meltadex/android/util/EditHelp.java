/*
 * Sizes a text field and prepares its text. The line count comes from the field height and the
 * character limit from the width and any pre-filled text. Static helpers join a list of lines with
 * newlines and clean up a string before upload by stripping trailing newlines and, for validators,
 * turning the remaining ones into carriage returns.
 */
package com.meltadex.android.util;

import java.util.List;

public class EditHelp {

    private static final int MAX_LINES = 100;

    private String filledStr;

    private int height;
    private int width;

    public EditHelp(String preFilledStr, int height, int width) {
        this.filledStr = preFilledStr;

        this.height = height;
        this.width = width;
    }

    public int getLineCount() {
        int ht = (height+3);
        // Height 27 gives 30/10 = 3 lines; height 5 gives 8/10 = 0, which is raised to 1, so the
        // result is never below 1.
        int lineCount = ht/10 > 0 ? ht/10 : 1;
        return lineCount;
    }

    public int getMaxCharacters() {

        int numComputeByWidth;
        int lines = this.getLineCount();
        if (lines == 0) {
            numComputeByWidth = 0;
        } else {
            // Five width units per character: a width of 120 allows 24 characters.
            int charsInOneLine = width / 5;

            // if string was defined already (full name/initial)
            if (filledStr != null) {
                int len_filledStr = this.filledStr.length();
                int numComputeByFilledStr = len_filledStr;

                // The larger value wins, so a 30-character pre-filled string against 24 characters
                // per line gives 30, and pre-filled text is never cut.
                numComputeByWidth = (numComputeByFilledStr > charsInOneLine) ? numComputeByFilledStr : charsInOneLine;
            } else {
                numComputeByWidth = charsInOneLine;
            }

            if(this.getLineCount() == 0)
            {
                numComputeByWidth = 0;
            }

        }

        return numComputeByWidth;
    }

    public int getMinCharacters() {
        return 0;
    }

    public String getFilledStr() {
        // An empty string is reported as null, just like an absent one.
        return (this.filledStr == null || this.filledStr.length() == 0) ? null : this.filledStr;
    }

    /************* Text Manipulation Block ****************/

    // conver List object to String object
    public static String convertToString(List<String> list) {
        String resultStr = "";

        // A null list yields the empty string.
        if (list == null) return resultStr;

        // in order to support line-breaks - put them manually
        for(int i=0; i<list.size(); i++) {
                String str = list.get(i);
                // No newline follows the last element, so ["a","b"] becomes "a\nb".
                if (i < list.size()-1) {
                    resultStr += str + "\n";
                } else {
                    resultStr += str;
                }
        }

        return resultStr;
    }

    public static List<String> convertToList(String str) {
        List<String> linesFulltext = null;
        return linesFulltext;
    }

    // need to conver string before server load
    public static String convertToFormatploading(String str, boolean isValidator) {

        // Null and empty input are returned unchanged.
        if (str == null || str.length() ==0) return str;

        // rstrip \n
        while(str.length() > 0 && str.charAt(str.length()-1)=='\n') {
            // For example, "a\nb\n\n" becomes "a\nb", and with isValidator set it then becomes
            // "a\rb".
            str = str.substring(0, str.length()-1);
        }

        // replace \n
        if (isValidator && str.length()!=0 && str.contains("\n")) {
            // keep original way to replace line breaks for validator
            str = str.replace('\n', '\r');
        }

        return str;
    }

}
