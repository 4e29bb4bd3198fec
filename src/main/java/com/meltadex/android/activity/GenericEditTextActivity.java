/*
 * Runs a screen that edits text spread over a fixed number of single-line fields, where each
 * line's measured pixel width must stay within a width limit passed in by the caller. onCreate
 * reads the limits, any prefilled text and an optional JSON-encoded regex validator from the
 * intent bundle, builds one MaterialEditText per line, and splits the prefilled text across them.
 * One text watcher per line moves text that no longer fits on its line into the following lines,
 * and recolours the fields when the joined text matches or fails the validator. Saving returns
 * every line's text as a string list in the result intent, but only when validation passes or
 * every line is blank.
 */
package com.meltadex.android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.meltadex.android.R;
import com.meltadex.android.api.model.Validator;
import com.meltadex.android.util.DebugLog;
import com.meltadex.android.util.Regex.CustomValidator;

import java.util.ArrayList;

/**
 * Back and the home button both route through showFinishAlert, so the user is asked about saving
 * only after typing has set isTyped.
 */
public class GenericEditTextActivity extends Activity {
    public static final String ACTIVITY_NAME = "GenericEditTextActivity";

    public final String TAG = this.getClass().getSimpleName();
    public static boolean DEBUG = true;

    /**
     * Width limit for a line; a measured pixel width w is over it when w * rate > width.
     */
    private int width;
    private int height;

    /**
     * Number of line fields to build; EditTextList ends up holding exactly this many fields.
     */
    private int lineNumber;
    private int minCharacters;
    private int maxCharacters;
    private String filledContent;

    private LinearLayout linearLayout;
    private ImageView imageView;

    /**
     * Line fields in top-to-bottom order; the text moving, validation and result methods all walk
     * it by index.
     */
    private ArrayList<EditText> EditTextList;
    /**
     * One watcher per line, registered in initEditText; the unregister and register helpers toggle
     * all of them together.
     */
    private ArrayList<CustomTextWatcher> watcherArrayList;

    private ActionBar mActionBar;
    private int fontSize = 16;

    /**
     * Scale from pixel width to the units of width, computed once by getRate.
     */
    private double rate;
    /**
     * Set by the first text change that happens outside a layout refresh; it decides whether
     * leaving asks to save.
     */
    private boolean isTyped;
    /**
     * True while code fills the fields itself, so that afterTextChanged does not count those
     * changes as user typing and reFreshLayout cannot re-enter.
     */
    private boolean refreshingLayout;

    private TextView validationHintTextView;

    private CustomValidator mCustomValidator;

    public static final String OPEN_EDIT_ACTIVITY_REQUEST = "open_edit_activity_request";

    // Intent
    public static final String EXTRA_MIN_CHARACTERS = "MIN_CHARACTERS";
    public static final String EXTRA_MAX_CHARACTERS = "MAX_CHARACTERS";
    public static final String EXTRA_LINE_NUMBER = "LINE_NUMBER";
    public static final String EXTRA_FILLED_CONTENT = "EXTRA_FILLED_CONTENT";
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_STRING_LIST = "extra_string_list";
    public static final String EXTRA_WIDTH = "extra_width";
    public static final String EXTRA_VALIDATOR = "extra_validator";

    //Color
    private static final String Color_Hint = "#000000";
    private static final String Color_Green = "#00BFA5";
    private static final String Color_PrimaryColor ="#2196F3";
    private static final String Color_UnderlineColor = "#C8C8C8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVariable must run before init and initLayout, because both read the validator, the
        // lists and the limits it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_edit_text);

        Intent intent = getIntent();
        // init internal variable according to intent;
        if (intent != null)
            initVariable(intent);

        init();
        initLayout(filledContent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is consumed by returning true, including ids that fall to the default branch.
        if (item.isCheckable()) {
            item.setChecked(true);
        }

        switch (item.getItemId()) {
            case R.id.action_done_signing:
                // The screen closes only when save accepted the content; on failure it stays open
                // with the hint coloured red.
                boolean isSaved = save();
                if (isSaved)
                    this.finish();
                break;

            case R.id.clear:
                clearAll();
                break;

            case android.R.id.home:
                showFinishAlert();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        showFinishAlert();
    }

    private void init() {

        // Assumes the theme provides an action bar; getActionBar returns null otherwise and the
        // next call would throw.
        mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        linearLayout = (LinearLayout) findViewById(R.id.linear_layout_edit_text);
        imageView = (ImageView) findViewById(R.id.imageView_edit_text);

        // The validation hint view is looked up and shown only when a validator exists, so hint
        // helpers check it for null or check the validator first.
        if (containsValidator()) {
            validationHintTextView = (TextView) findViewById(R.id.validation_hint);
            validationHintTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initVariable(Intent intent) {
        // The bundle is expected to be present; getInt falls back to 0 for missing line and
        // character counts, which gives zero lines.
        Bundle mBundle = intent.getBundleExtra(EXTRA_BUNDLE);
        lineNumber = mBundle.getInt(EXTRA_LINE_NUMBER, 0);
        minCharacters = mBundle.getInt(EXTRA_MIN_CHARACTERS, 0);
        maxCharacters = mBundle.getInt(EXTRA_MAX_CHARACTERS, 0);
        width = mBundle.getInt(EXTRA_WIDTH);

        DebugLog.d(TAG, "maxCharacters " + maxCharacters);

        filledContent = mBundle.getString(EXTRA_FILLED_CONTENT, "");
        DebugLog.d(TAG, "filledContent " + filledContent);

        EditTextList = new ArrayList<>();
        watcherArrayList = new ArrayList<>();

        String jsonMyObjectValidator = mBundle.getString(EXTRA_VALIDATOR);

        // When the validator extra deserializes to null, mCustomValidator stays null and all
        // validation is skipped.
        Validator mValidator = new Gson().fromJson(jsonMyObjectValidator, Validator.class);
        DebugLog.d(TAG, "validator -->" + mValidator);

        if(mValidator!=null)
            mCustomValidator = new CustomValidator(true, mValidator.getRegexExpression(), mValidator.getDescription(), mValidator.getErrorMessage());

        // rate depends on fontSize, so it is measured after the font size is fixed and before any
        // text is split.
        rate = getRate();
    }

    private void initLayout(String filledContent) {
        DebugLog.d(TAG, "Pre   editActivity init :" + filledContent);

        ArrayList<String> list = null;
        refreshingLayout = true;

        // The splitting needs a measuring field with the same paint as real lines, so a detached
        // MaterialEditText is created just for that.
        if (!isFilledContentEmpty()) {
            EditText editText = new MaterialEditText(this);
            list = cuttingLines(filledContent, editText, width);
        }

        for (int i = 0; i < lineNumber; i++) {

            MaterialEditText newEditText = (MaterialEditText) addOneEditText();
            initEditText(newEditText, i + 1, minCharacters, maxCharacters);
            newEditText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // The first line replaces the image's starting height with its own measured height,
            // since h + (m - h) = m; later lines add theirs, so the image ends as tall as all
            // lines together, and its width is the pixel width that the limit allows.
            if (i == 0)
                resetImageviewSize(newEditText.getMeasuredHeight() - imageView.getLayoutParams().height, getOverBoundWidth());
            else
                resetImageviewSize(newEditText.getMeasuredHeight(), getOverBoundWidth());

            // Text is placed only when maxCharacters is positive; otherwise the fields stay empty.
            if ((filledContent != null) && (maxCharacters > 0)) {
                if ((list != null) && (list.size() > i)) {
                    // The last field takes every remaining piece joined together, so with 3 lines
                    // and 5 pieces it gets pieces 3, 4 and 5 concatenated.
                    if (i == (lineNumber - 1)) {
                        String str = "";
                        for (int j = i; j < list.size(); j++) {
                            str += list.get(j);
                        }
                        newEditText.setText(str);
                    } else
                        newEditText.setText(list.get(i));
                } else {
                    newEditText.setText("");
                }
            }
            EditTextList.add(newEditText);
        }
        // Cleared only after all setText calls, since the watchers were attached in initEditText
        // and fired during filling.
        refreshingLayout = false;

        // Shows the validator's hint text once the fields exist, because showDescription does
        // nothing while the list is empty.
        if (containsValidator())
            showDescription(mCustomValidator.getErrorHintString());
    }


    /**
     * Check whether the fields contains the customValidator
     */
    private boolean containsValidator() {
        return mCustomValidator != null;
    }

    /**
     * A null joined string means the lines are laid out in a way that cannot form one string, and
     * that counts as a mismatch.
     */
    private boolean isValidateMatch() {
        String str = getValidateStringToMatch();

        DebugLog.d(TAG, "getValidateStringToMatch() -->" + str);

        boolean isValid;
        if (str == null) {
            isValid = false;
        } else {
            isValid = mCustomValidator.isValid(str);
            DebugLog.d(TAG, "isValid -->" + isValid);
        }
        return (isValid);
    }

    /**
     * Joins all lines into one string, but only when each nonblank line after the first follows a
     * line that was full, meaning that the previous line plus the next line's first character
     * would exceed the width. Any other layout returns null, so a nonblank line after an empty
     * line, or one after a line with room left, fails validation. For example, "ab" then "cd"
     * joins to "abcd" only if "abc" is over the width. The first line is appended without any
     * check.
     */
    private String getValidateStringToMatch() {
        StringBuffer buffer = new StringBuffer();
        String curStr;
        String preStr = null;

        if ((EditTextList == null) || (EditTextList.size() == 0))
            return null;

        EditText curEditText;
        curEditText = EditTextList.get(0);

        curStr = curEditText.getText().toString();
        preStr = curStr;

        // String buffer to save all line's information
        buffer.append(curStr);

        DebugLog.d(TAG, "regex curStr-->" + curStr);

        for (int i = 1; i < EditTextList.size(); i++) {
            curEditText = EditTextList.get(i);
            curStr = curEditText.getText().toString();

            DebugLog.d(TAG, "regex curStr-->" + curStr + " i ==" + i);

            if (curStr.length() > 0) {
                if ((preStr != null) && (preStr.length() != 0)) {
                    if (!isOverBound(preStr + curStr.charAt(0))) {
                        return null;
                    }
                } else {
                    return null;
                }

                // if the str can fit the previous line, then give them out.

                buffer.append(curStr);
                preStr = curStr;

            } else {
                // An empty line resets preStr, so a later nonblank line hits the null return
                // above.
                preStr = "";
            }
        }

        return (buffer.toString());
    }

    private void hideDescription() {
        if ((EditTextList == null) || (EditTextList.size() == 0))
            return;
        validationHintTextView.setText("");
    }

    private void hideHelperText() {
        setHelperText("");
    }

    /**
     * Set the editTexts' color Scheme to green which represent Check Mark
     */
    private void setMatchColor() {
        // All lines turn to the green scheme, but the underline changes only on lines that have
        // text.
        if ((EditTextList == null) || (EditTextList.size() == 0))
            return;

        // Set all the EditText Color
        setHintColor(Color.parseColor(Color_Hint));
        setPrimaryColor(Color_Green);
        setHaveContentsUnderlineColor(Color_Green);
    }

    /**
     * Set the editTexts' color Scheme back to the default colors
     */
    private void setUnMatchColor() {

        setHintColor(Color.parseColor(Color_Hint));
        setPrimaryColor(Color_PrimaryColor);
        setUnderlineColor(Color_UnderlineColor);
    }

    /**
     * When the editTexts' contents don't match the regex,
     * show the description like:"status"

     * @param str the description
     */
    private void showDescription(String str) {
        DebugLog.d(TAG, "showDescription");
        if ((EditTextList == null) || (EditTextList.size() == 0))
            return;

        validationHintTextView.setText(str);
    }

    /**
     * Set Floating label's Primary text Color
     */
    private void setPrimaryColor(String color) {
        // Each colour helper casts to MaterialEditText, which holds because every line is created
        // by createOneEditText.
        if (EditTextList == null) {
            return;
        }

        for (int i = 0; i < EditTextList.size(); i++) {
            MaterialEditText editText = (MaterialEditText)EditTextList.get(i);
            editText.setPrimaryColor(Color.parseColor(color));
        }
    }

    /**
     * Set Floating label's underline color
     */
    private void setUnderlineColor(String color) {
        if (EditTextList == null) {
            return;
        }

        for (int i = 0; i < EditTextList.size(); i++) {
            MaterialEditText editText = (MaterialEditText)EditTextList.get(i);
            editText.setUnderlineColor(Color.parseColor(color));
        }
    }
    /**
     * Leaves blank lines with their current underline colour, so only filled lines show the match
     * colour.
     */
    private void setHaveContentsUnderlineColor(String color) {
        if (EditTextList == null) {
            return;
        }

        for (int i = 0; i < EditTextList.size(); i++) {
            MaterialEditText editText = (MaterialEditText)EditTextList.get(i);
            if (editText.getText().toString().length() != 0 )
                editText.setUnderlineColor(Color.parseColor(color));
        }

    }
    /* Show the error state by turning the validation hint red.
    */
    private void showErrorMessage() {
        setHintColor(Color.RED);
    }

    /**
     * Set the validation hint's text color
     */

    private void setHintColor(int color) {
        // Only the shared validation hint changes colour; the line fields keep their own hint
        // colours.
        if ((EditTextList == null) || (EditTextList.size() == 0))
            return;

        if (validationHintTextView!= null) {
            validationHintTextView.setTextColor(color);
        }
    }

    private void setHelperText(String str) {
        if ((EditTextList == null) || (EditTextList.size() == 0))
            return;

        // Helper text goes on the first line only, always in red.
        MaterialEditText editText = (MaterialEditText)EditTextList.get(0);
        editText.setHelperText(str);
        editText.setHelperTextColor(Color.RED);
    }


    private void setFloatingLabel(EditText editText, String str) {

        MaterialEditText mEditText = (MaterialEditText) editText;
        mEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
        mEditText.setFloatingLabelText(str);
        mEditText.setFloatingLabelTextColor(Color.parseColor(Color_PrimaryColor));
    }

    /**
     * Re-splits newContent across the existing fields. Unlike initLayout, pieces beyond lineNumber
     * are not placed, and EditTextList must already hold lineNumber fields.
     */
    private void reFreshLayout(String newContent) {
        if ((newContent == null) || (refreshingLayout == true))
            return;
        refreshingLayout = true;
        // To make a EditText layout
        EditText editText = new MaterialEditText(this);

        // Cutting lines according to width

        ArrayList<String> list = cuttingLines(newContent, editText, width);
        for (int i = 0; i < lineNumber; i++) {
            if ((list != null) && list.size() > i)
                EditTextList.get(i).setText(list.get(i));
            else
                EditTextList.get(i).setText("");
        }
        refreshingLayout = false;
    }

    /**
     * Parse the string content to multiple lines
     */
    private ArrayList<String> cuttingLines(String str, EditText editText, int width) {

        // Text that already contains a line break is split on the breaks; otherwise it is cut by
        // measured width. Empty or null input returns null, not an empty list.
        DebugLog.d(TAG, "--> str == " + str);
        ArrayList<String> ret = new ArrayList<>();

        if ((str == null) || (str.length() == 0))
            return (ret = null);

        // Any "\r\n" also contains "\n", so the hard-return check alone decides the branch and the
        // first index serves only as a flag.
        int indexSoftReturn = getNextIndexSoftReturn(str);
        int indexHardReturn = getNextIndexHardReturn(str);

        if ((indexSoftReturn == -1) && (indexHardReturn == -1)) {
            // first time
            cuttingLinesFirstTime(ret, str, width, editText);
        } else {
            // other time
            cuttingLinesOtherTime(ret, str, width, editText);
        }
        return (ret);
    }

    /**
     * First time to add the Content, because it doesn't has any '\n' information.
     * So we need to calcul the Width one by one to see whether it is over the bound, if so,
     * we need to get the previous index.
     *
     * @param ret      the array list to add string
     * @param str      the string which will be added to ret
     * @param width    the max width
     * @param editText the tmp Edittext, just to get the param.
     */
    private void cuttingLinesFirstTime(ArrayList<String> ret, String str, int width, EditText editText) {
        int indexEnd;
        if ((str == null) || (str.length() == 0))
            return;

        // Each pass takes the longest prefix that fits and continues with the rest; a return of -1
        // means the rest fits and ends the loop.
        while (str != null) {

            indexEnd = getNexIndexWidth(str, editText, width);

            if (indexEnd == -1) {
                DebugLog.d(TAG, "--> 1  str == " + str);
                ret.add(str);
                str = null;
                break;
            } else {
                ret.add(str.substring(0, indexEnd + 1));

                DebugLog.d(TAG, "--> 2  str == " + ret.get(ret.size() - 1));
                // A cut at the final character leaves nothing to carry, so the loop ends with no
                // empty trailing piece.
                if (indexEnd + 1 < str.length())
                    str = str.substring(indexEnd + 1);
                else
                    str = null;
            }
        }
    }

    /**
     * Because this str has '\n' information, so you just need to cut this by it.
     */
    private void cuttingLinesOtherTime(ArrayList<String> ret, String str, int width, EditText editText) {
        // String.split drops trailing empty strings, so text ending in "\n" gives no final empty
        // line, and a "\r" before a "\n" stays at the end of its piece.
        String[] strArray = str.split("\n");
        for (int i = 0; i < strArray.length; i++) {
            ret.add(strArray[i]);
        }
    }

    private int getNextIndexSoftReturn(String str) {

        return (str.indexOf("\r\n"));
    }

    private int getNextIndexHardReturn(String str) {

        return (str.indexOf("\n"));
    }

    /**
     * To get the next position where index is over the bound, when first time you open this,
     */
    private int getNexIndexWidth(String str, EditText editText, int width) {
        int lenght = str.length();
        int ret = -1;

        // A width of zero or less means the limit is unknown, and the string is treated as
        // fitting.
        if ((str == null) || (lenght == 0) || (width <= 0))
            return (ret);


        if (!isOverBound(getStringWidth(str, editText), width, rate)) {
            ret = -1;
        } else {
            boolean isOverBound;
            for (int i = 1; i <= lenght; i++) {
                String subStr = str.substring(0, i);
                isOverBound = isOverBound(getStringWidth(subStr, editText), width, rate);

                if (isOverBound) {
                    ret = i - 2;
                    break;
                }
            }
        }

        return (ret);
    }

    private boolean isFilledContentEmpty() {
        return filledContent == null || filledContent.length() == 0;
    }

    /**
     * Builds a fresh measuring field on each call, so the check uses the fontSize text size rather
     * than any line's current paint.
     */
    private boolean isOverBound(String str) {
        EditText editText = createOneEditText();
        boolean isOver = isOverBound(getStringWidth(str, editText), width, rate);
        return isOver;

    }

    private boolean save() {
        boolean isSaved = false;
        // Content passes with no validator, with a regex match, or when every line is blank.
        // Otherwise the hint turns red and no result is set.
        if (containsValidator()) {
            if (!isValidateMatch()) {
                //If all lines are empty, we consider that validation is match
                if (!isEmpty()) {
                    showErrorMessage();
                } else {
                    isSaved = true;
                }
            } else {
                isSaved = true;
            }
        } else {
            isSaved = true;
        }

        if (isSaved) {
            Intent intent = new Intent();
            // The result list always has one entry per line, in order, even for empty lines.
            intent.putStringArrayListExtra(EXTRA_STRING_LIST, getResultList());
            setResult(RESULT_OK, intent);
        }

        return isSaved;

    }

    private void clearAll() {

        for (EditText text : EditTextList) {
            text.setText("");
        }
    }

    private ArrayList<String> getResultList() {

        ArrayList<String> result = new ArrayList<>();

        int i = 1;
        for (EditText editText : EditTextList) {
            String str = editText.getText().toString();
            // getText().toString() does not yield null on an EditText, so this check only
            // normalises empty strings.
            if ((str == null) || (str.length() == 0))
                str = "";

            result.add(str);
            DebugLog.d(TAG, "" + i + " " + str + "-->length " + str.length());
            i++;
        }
        return result;
    }

    private void processMatch() {
        setMatchColor();
    }

    private void processUnMatch() {
        setUnMatchColor();
    }

    /**
     * Called from a watcher after all watchers are unregistered, so setText here does not
     * re-trigger it. Every exit re-registers them, which means the caller must have unregistered
     * them first or listeners would be added twice.
     */
    private void UpdateAllString(EditText mEditText, String newString, String prevStr, int cursorPosition) {
        int index = -1;
        int len = EditTextList.size();

        if ((mEditText == null) || (EditTextList.size() == 0)) {
            RegisterAllWatcher();
            return;
        }

        for (int i = 0; i < len; i++) {
            if (EditTextList.get(i).equals(mEditText)) {
                index = i;
                break;
            }
        }

        // cannot find
        if (index == -1) {
            RegisterAllWatcher();
            return;
        }

        // Snapshot of every line before any shifting, used to undo the shifts if the text cannot
        // fit.
        ArrayList<String> savedLines = new ArrayList<>();
        for (EditText line : EditTextList)
            savedLines.add(line.getText().toString());

        // Keeps pushing overflow downward while the carried text is still too wide; each pass cuts
        // the current line and shifts the lines below down by one.
        for (int i = index; ((i < len) && isOverBound(newString)); i++) {
            int k;
            int j;
            EditText mEditText1 = EditTextList.get(i);

            String lastLine = EditTextList.get(len - 1).getText().toString();
            boolean lastLineisEmpty = lastLine.trim().equals("") ? true : false;
            // Text can only shift down when the last line is blank, because its content would be
            // pushed off the end. When it has text, the later lines are restored, the edited line
            // reverts to its text before the change, and the cursor returns to where the edit
            // started.
            if (lastLineisEmpty == false) {

                for (j = index + 1; j < len; j++)
                    EditTextList.get(j).setText(savedLines.get(j));
                mEditText.setText(prevStr);
                mEditText.requestFocus();
                mEditText.setSelection(cursorPosition);
                RegisterAllWatcher();
                return;
            }

            String nextLineStr = "";
            // Measures with the line's own paint; the cut keeps characters 0..k and carries the
            // rest.
            k = getNexIndexWidth(newString, mEditText1, width);

            if (k != -1) {
                nextLineStr = newString.substring(k + 1);
                EditTextList.get(i).setText(newString.substring(0, k + 1));

                String str = nextLineStr;
                // Each following line takes the carried text and hands its old text on, so the
                // blank last line's content is the one dropped.
                for (j = i + 1; j < len; j++) {

                    EditText curEditText = EditTextList.get(j);
                    String nextStr = curEditText.getText().toString();
                    curEditText.setText(str);
                    str = nextStr;
                }

                if (i == len - 1)
                    mEditText1.setSelection(mEditText1.getText().length());
                else {
                    EditTextList.get(i + 1).requestFocus();
                    // Focus moves to the next line with the cursor after its first character,
                    // where typing continues after the carried text.
                    EditTextList.get(i + 1).setSelection(1);
                }
            }
            // With k == -1, nothing is carried, so the empty string ends the loop at the next
            // width check.
            newString = nextLineStr;
        }

        RegisterAllWatcher();
    }

    private boolean isOverBound(int curWidth) {
        return isOverBound(curWidth, width, rate);
    }

    private boolean isOverBound(int curWidth, int limitWidth, double rate) {
        // Compares scaled width to the limit; equality counts as fitting.
        return ((curWidth * rate) > limitWidth ? true : false);
    }

    private int getOverBoundWidth() {

        // Inverse of the scale, giving the pixel width that exactly meets the limit; initLayout
        // sizes the image to it.
        return ((int) (width / rate));
    }

    public void setLineNumber(int num) {
        lineNumber = num;
    }

    public int getLineNumber() {
        return (lineNumber);
    }

    private EditText addOneEditText() {
        EditText newEditText = createOneEditText();
        linearLayout.addView(newEditText);
        return newEditText;
    }

    private void initEditText(MaterialEditText mEditText, int lineCount, int minChars, int maxChars) {

        // Text size must match createOneEditText, otherwise widths measured there would not match
        // what this line displays.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        mEditText.setSingleLine();
        mEditText.setSingleLineEllipsis(true);
        mEditText.setShowClearButton(true);
        mEditText.setHint("Line " + lineCount);
        mEditText.setHintTextColor(Color.parseColor("#332F9DFF"));
        mEditText.setUnderlineColor(Color.parseColor("#C8C8C8"));
        mEditText.setPrimaryColor(Color.parseColor(Color_PrimaryColor));

        // The watcher is attached before initLayout fills the text, which is why that filling runs
        // with refreshingLayout set.
        CustomTextWatcher watcher = new CustomTextWatcher(mEditText);
        watcherArrayList.add(watcher);

        mEditText.addTextChangedListener(watcher);
    }

    private int getStringWidth(String str) {
        EditText editText = createOneEditText();
        return getStringWidth(str, editText);
    }

    private int getStringWidth(String str, EditText editText) {

        Rect bounds = new Rect();
        Paint textPaint = editText.getPaint();
        // getTextBounds measures the box of drawn glyphs, so spaces would add no width; swapping
        // each space for a dot makes spaces count.
        str = str.replace(' ', '.');
        textPaint.getTextBounds(str, 0, str.length(), bounds);

        int width = bounds.width();
        DebugLog.d(TAG, TAG + "getStringWidth = " + width + " server width = " + this.width);
        return width;
    }

    private void unRegisterAllWatcher() {
        for (CustomTextWatcher watcher : watcherArrayList) {
            watcher.getEditText().removeTextChangedListener(watcher);
        }
    }

    private void RegisterAllWatcher() {
        for (CustomTextWatcher watcher : watcherArrayList) {
            watcher.getEditText().addTextChangedListener(watcher);
        }
    }

    private void showFinishAlert() {

        // With no typing since opening, the screen closes at once and no result is set.
        if (isTyped) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Do you want to save your changes?");
            builder1.setCancelable(true);
            builder1.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // When save rejects the content, the dialog closes but the activity
                            // stays open.
                            boolean isSaved = save();

                            if (isSaved)
                                finish();
                        }
                    });
            builder1.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        } else {
            finish();
        }
    }

    /**
     * rate is 60 divided by the measured pixel width of thirteen zeros at the current font size.
     * For example, if the zeros measure 120 px, rate is 0.5, and a limit width of 30 allows
     * strings up to 60 px wide.
     */
    private double getRate() {
        EditText editText = createOneEditText();
        // here get all zero
        String zero_char = "0000000000000";
        int len_one_zero_char = getStringWidth(zero_char, editText);

        DebugLog.d(TAG, "get0width = " + len_one_zero_char);
        return (60.00 / len_one_zero_char);
    }

    private EditText createOneEditText() {
        // A detached field used only for measuring; it is never added to a layout unless
        // addOneEditText adds it.
        MaterialEditText editText = new MaterialEditText(this);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        return editText;
    }

    private void resetImageviewSize(int increase_height, int limit_width) {
        imageView.getLayoutParams().height = imageView.getLayoutParams().height + increase_height;
        imageView.getLayoutParams().width = limit_width;
        imageView.requestLayout();
    }

    private void setEditTextHeight(EditText editText, int height) {

        editText.getLayoutParams().height = height;
    }

    /**
     * True when every line is blank
     */
    private boolean isEmpty() {
        // Whitespace-only lines count as blank, so text made only of spaces still saves without
        // validation.
        for (EditText editText : EditTextList) {
            String str = editText.getText().toString();
            if ((str != null) && (str.trim().length() > 0))
                return false;
        }
        return true;
    }

    private InputFilter MyFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder(source.length());
            sb.append(source);
            String str = sb.toString();

            return (isOverBound(str) == true) ? ("") : null;
        }
    };

    private class CustomTextWatcher implements TextWatcher {
        private MaterialEditText mEditText;
        /**
         * Text and cursor start from just before the latest change, kept so UpdateAllString can
         * undo an edit that cannot fit.
         */
        String prevStr = "";
        int cursorPosition = 0;

        public CustomTextWatcher(MaterialEditText e) {
            mEditText = e;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            StringBuilder sb = new StringBuilder(s.length());
            sb.append(s);
            prevStr = sb.toString();
            // start is where the change begins, so a reverted edit puts the cursor back there.
            cursorPosition = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (refreshingLayout != true) {
                isTyped = true;
            }
            // Only a line that is now too wide triggers redistribution; watchers are taken off
            // first so the many setText calls in UpdateAllString do not re-enter this method.
            if (isOverBound(getStringWidth(s.toString(), mEditText), width, rate)) {
                unRegisterAllWatcher();

                DebugLog.d(TAG, "prev text ==" + prevStr + "tostring == " + s.toString());

                UpdateAllString(mEditText, s.toString(), prevStr, cursorPosition);
            }

            // Validation runs on every change, including changes made during layout filling and
            // redistribution.
            if (containsValidator()) {
                if (isValidateMatch())
                    processMatch();
                else
                    processUnMatch();
            }

        }
    }
}
