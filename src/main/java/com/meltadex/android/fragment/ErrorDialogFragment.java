package com.meltadex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.meltadex.android.R;
import com.meltadex.android.util.FragmentUtils;

/**
 * A dialog that shows an error message (given as text or as a string resource) with an OK
 * button. When it goes away it tells the parent fragment or activity, if that implements
 * OnErrorDismissedCallback.
 */
public class ErrorDialogFragment extends DialogFragment {

    protected static final String ARG_MESSAGE = "ARG_MESSAGE";
    protected static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";

    public interface OnErrorDismissedCallback {
        void onErrorDismissed();
    }

    public static ErrorDialogFragment newInstance(int message) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, message);
        frag.setArguments(args);
        return frag;
    }

    public static ErrorDialogFragment newInstance(String message) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = null;
        int messageId = R.string.error_unknown;
        if (getArguments() != null) {
            message = getArguments().getString(ARG_MESSAGE);
            messageId = getArguments().getInt(ARG_MESSAGE_ID, R.string.error_unknown);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.ok, null);
        if (message != null) {
            builder.setMessage(message);
        } else {
            builder.setMessage(messageId);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        OnErrorDismissedCallback callback = FragmentUtils.getParent(this, OnErrorDismissedCallback.class);
        if (callback != null) {
            callback.onErrorDismissed();
        }
    }
}
