package com.meltadex.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltadex.android.MeltaDexApplication;

/**
 * Validates if user's network is in the state of back end connectivity
 */
public class NetworkUtils{

    Context context;
    Handler mHandler;

    public NetworkUtils(Context context) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void showNonInternetDialog() {

        // mHandler is set in the constructor and posts to the main looper, so the toast
        // is shown on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private class NetworkUtilTask extends AsyncTask<Void, Void, Boolean>
    {
        Context context;
        public NetworkUtilTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return ((MeltaDexApplication)context.getApplicationContext()).isNetworkAvailable();
        }

        @Override
        protected void onPostExecute(Boolean hasActiveConnection) {

            // The toast is shown whatever the value of hasActiveConnection.
            showNonInternetDialog();
        }
    }



}
