package com.meltadex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the purchase pages. It takes the focus a form field needs, so the keyboard
 * opens for the payment form.
 */
public class SubscriptionWebView extends WebView {

    public SubscriptionWebView(Context context) {
        super(context);
        init();
    }

    public SubscriptionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscriptionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
