/*
 * Shows a dialog with the app's bundled licenses page loaded in a WebView and an OK button that
 * only closes it.
 */
package com.meltadex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.webkit.WebView;

import com.meltadex.android.R;

public class LicensesDialogFragment extends DialogFragment {

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		WebView wv = new WebView(getActivity());
		// Loads the HTML page from the APK's assets folder.
		wv.loadUrl("file:///android_asset/licenses.html");

		return new AlertDialog.Builder(getActivity())
									.setTitle("Open source licenses")
									.setView(wv)
									.setPositiveButton(R.string.ok, null)
                                    .create();
	}
}
