// Stand-in for the support library's AppCompatEditText (com.android.support:appcompat-v7), which
// MaterialEditText 2.1.4 (served, but built against the support library) extends; this build uses
// androidx, whose AppCompatEditText does the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {

    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
