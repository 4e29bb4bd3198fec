// Stand-in for OtpView (android-otpview-pinview, com.mukesh), which no registry serves.
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A one-time-code input; here a plain edit text that keeps the line colour it is given.
 */
public class OtpView extends AppCompatEditText {

    private int lineColor;

    public OtpView(Context context) {
        super(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the colour of the lines under the code cells. */
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }
}
