package com.meltadex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One signer of a document in its details: the e-mail address, and below it the status (in the
 * status colour) and the date it was signed.
 */
public class SignerStatusGridView extends LinearLayout {

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MMM d, yyyy");

    private TextView mEmail;
    private TextView mStatus;
    private TextView mDate;

    public SignerStatusGridView(Context context) {
        super(context);
        init(context);
    }

    public SignerStatusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mEmail = new TextView(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        mStatus = new TextView(context);
        mDate = new TextView(context);
        mDate.setPadding(24, 0, 0, 0);
        row.addView(mStatus);
        row.addView(mDate);
        addView(mEmail);
        addView(row);
    }

    public void setSignerEmail(String email) {
        mEmail.setText(email);
    }

    public void setSignerStatus(String status) {
        mStatus.setText(status);
    }

    public void setStatusColor(int color) {
        mStatus.setTextColor(color);
    }

    /** The time it was signed, in milliseconds. */
    public void setSignerDate(long time) {
        mDate.setText(mDateFormat.format(new Date(time)));
    }
}
