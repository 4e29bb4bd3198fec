/*
 * Posts a form's data to a URL taken from that data, off the main thread, and logs the reply body.
 * A caller builds the fragment with newInstance, which stores the form data in the arguments
 * bundle. onCreate reads it back and hands it to an AsyncTask, whose doInBackground opens an
 * OkHttp-backed HttpURLConnection, writes the body and reads the response. Failures are only
 * printed and nothing is reported back to the fragment.
 */
package com.meltadex.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.meltadex.android.model.PardotFormData;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Sends the PardotFormData via an HTTP POST request.
 * This fragment is using an okhttp request to send the PardotData.
 */
public class PardotFormSubmissionFragment extends Fragment {

    private static final String ARG_PARDOT_DATA = "ARG_PARDOT_DATA";

    public static PardotFormSubmissionFragment newInstance(PardotFormData pardotFormData) {
        PardotFormSubmissionFragment fragment = new PardotFormSubmissionFragment();
        Bundle args = new Bundle();
        // The form data travels as a Parcelable so it survives the fragment being re-created from
        // its arguments.
        args.putParcelable(ARG_PARDOT_DATA, pardotFormData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A submission task starts only on first creation; a re-created fragment has saved state
        // and does not post the same form again.
        if (savedInstanceState == null) {
            PardotFormData pardotFormData = getArguments().getParcelable(ARG_PARDOT_DATA);
            PardotTask pardotTask = new PardotTask();
            pardotTask.execute(pardotFormData);
        }
    }

    /**
     * Runs the POST on a background thread; it reads only the first PardotFormData passed to
     * execute.
     */
    private class PardotTask extends AsyncTask<PardotFormData, Boolean, Void> {

        @Override
        protected Void doInBackground(PardotFormData... params) {
            // With no arguments or a null array the task does nothing and still returns null.
            if (null != params && params.length > 0) {
                PardotFormData pardotFormData = params[0];

                OkHttpClient client = new OkHttpClient();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(pardotFormData.getUrl());
                    // OkUrlFactory wraps the OkHttp client in the standard HttpURLConnection
                    // interface, so the rest of the method uses plain java.net calls.
                    connection = new OkUrlFactory(client).open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    // The body is written to the output stream before connect, which
                    // setDoOutput(true) allows.
                    pardotFormData.getBody().writeTo(connection.getOutputStream());
                    connection.connect();

                    connection.getResponseCode();
                    connection.getResponseMessage();
                    InputStream in = connection.getInputStream();
                    try {
                        String response = IOUtils.toString(in);
                        Log.d("Pardot", response);
                    } finally {
                        // The stream is closed even if reading it into a string throws.
                        in.close();
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Connection stays null when the URL is malformed, so disconnect runs only
                    // once a connection was opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return null;
        }
    }
}
