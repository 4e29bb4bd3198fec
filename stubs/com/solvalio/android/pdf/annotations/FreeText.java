// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A text annotation: its text, colour, font and font size. resizeToText() makes the rectangle
 * just hold the text, one line per line of text, keeping its top left corner.
 */
public class FreeText extends Annotation {

    private String contents;
    private int textColor = Color.BLACK;
    private int fontSize = 12;
    private String font;

    public FreeText(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void resizeToText() {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        String[] lines = (contents == null ? "" : contents).split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float height = lines.length * paint.getFontSpacing();
        android.graphics.RectF rect = getRectangle();
        setRectangle(new android.graphics.RectF(rect.left, rect.top, rect.left + width, rect.top + height));
    }
}
