package com.meltadex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltadex.android.util.IconFontMapping;

/**
 * A text view that shows one icon of the icon font: the icon's character.
 */
public class IconFontTextView extends TextView {

    private IconFontMapping.Icon mIcon;

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(IconFontMapping.Icon icon) {
        mIcon = icon;
        setText(icon == null ? "" : IconFontMapping.getUtf8String(icon));
    }

    public IconFontMapping.Icon getIcon() {
        return mIcon;
    }
}
