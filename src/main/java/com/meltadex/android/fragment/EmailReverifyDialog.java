/*
 * Shows an error message with an OK button and a Resend email button. Resend asks OauthHelper, on
 * a background AsyncTask, to send a verification email to the username stored in the arguments.
 * The message text comes from a string resource or from literal text, depending on which factory
 * built the dialog.
 */
package com.meltadex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.meltadex.android.R;
import com.meltadex.android.api.util.OauthHelper;

public class EmailReverifyDialog extends ErrorDialogFragment {

    private static final String ARG_USERNAME = "ARG_USERNAME";

    public static EmailReverifyDialog newInstance(int message, final String username) {
        EmailReverifyDialog frag = new EmailReverifyDialog();
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putInt("ARG_MESSAGE_ID", message);

        frag.setArguments(args);
        return frag;
    }

    public static EmailReverifyDialog newInstance(String message, final String username) {
        EmailReverifyDialog frag = new EmailReverifyDialog();
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString("ARG_MESSAGE", message);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A literal ARG_MESSAGE wins over ARG_MESSAGE_ID. When neither is present, the text falls
        // back to R.string.error_unknown.
        String message = null;
        int message_id = R.string.error_unknown;

        if (getArguments() != null) {
            message = getArguments().getString("ARG_MESSAGE");
            message_id = getArguments().getInt("ARG_MESSAGE_ID", R.string.error_unknown);
        }

        // Unlike the message, the username is read without a null check; both factories always set
        // arguments.
        final String username = getArguments().getString(ARG_USERNAME);

        AlertDialog dialog;
        if (message == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                    .setMessage(message_id)
                    .setPositiveButton(R.string.ok, null);

            // Both branches add the same resend button and differ only in how the message is set.
            dialog = setNegativeButton(b, username).create();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null);

            dialog =  setNegativeButton(b, username).create();
        }

        return dialog;
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder, final String username) {
        return builder.setNegativeButton("Resend email", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The toast appears before the request starts and does not wait for its outcome.
                Toast.makeText(getActivity(), "The email has been sent.", Toast.LENGTH_SHORT).show();

                new SendEmail().execute();
            }

            // The send runs off the main thread. The task returns nothing, and the dialog never
            // observes its result.
            class SendEmail extends AsyncTask<Void, Void, Void> {
                @Override
                protected Void doInBackground(Void... params) {
                    OauthHelper.getInstance(getActivity()).sendVerificationEmail(username);
                    return null;
                }
            }
        });
    }
}
