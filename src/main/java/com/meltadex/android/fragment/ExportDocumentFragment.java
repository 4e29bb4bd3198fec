/*
 * Shares one or more documents with another app through the system chooser. Creating the fragment
 * starts the export at once: a worker thread fetches each document through the account's document
 * cache, copies it into a fixed folder on external storage under a ".pdf" name, and builds a send
 * intent. Each copy is exposed through FileProvider URIs. The result is posted back to the main
 * thread, which hides the activity's progress indicator, launches the chooser and reports success
 * or failure to the host activity. A single document and several documents take separate intent
 * builders.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;

public class ExportDocumentFragment extends Fragment {
	
	private static final String TAG = "ExportDocumentFragment";

	/**
	 * Argument keys for the bundle filled by newInstance and read back in onCreate.
	 */
	private static final String ARG_DOCUMENTS = "ARG_DOCUMENTS";
	private static final String ARG_CHOOSER_TITLE = "ARG_CHOOSER_TITLE";
	private static final String ARG_MIME_TYPE = "ARG_MIME_TYPE";

	public static ExportDocumentFragment newInstance(ArrayList<Document> documents, String mimeType, String chooserTitle) {
		ExportDocumentFragment frag = new ExportDocumentFragment();
		Bundle args = new Bundle();

		args.putParcelableArrayList(ARG_DOCUMENTS, documents);
		args.putString(ARG_CHOOSER_TITLE, chooserTitle);
		args.putString(ARG_MIME_TYPE, mimeType);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Host activities must implement this; onAttach casts the activity to it and fails fast
	 * otherwise.
	 */
	public interface ExportDocumentCallback {
		void onExportFinished();
		void onExportFailed();
	}

	private ExportDocumentCallback mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (ExportDocumentCallback) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ExportDocumentCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Document> documents = getArguments().getParcelableArrayList(ARG_DOCUMENTS);
		String mimeType = getArguments().getString(ARG_MIME_TYPE);
		String chooserTitle = getArguments().getString(ARG_CHOOSER_TITLE);
		// The export runs from onCreate, so each time the fragment is created it exports again.
		buildAndLaunchExportIntent(documents, mimeType, chooserTitle);
	}

	private void buildAndLaunchExportIntent(final ArrayList<Document> documents, final String mimeType, final String chooserTitle) {
		// Building the intent downloads and copies files, so it runs off the main thread.
		new Thread(new Runnable() {
			// Holds the built chooser intent; it stays null when building threw, which selects the
			// failure branch below.
			Intent intent = null;
			public void run() {
				try {
					intent = buildExportIntent(documents, mimeType, chooserTitle);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				catch (RetrofitError e) {
					e.printStackTrace();
				}

				// Starting the activity and touching views must happen on the main thread, so the
				// outcome is posted there.
				new MainThreadExecutor().execute(new Runnable(){
					public void run() {
						// A detached fragment has no activity, and then neither the chooser nor
						// any callback runs.
						if (getActivity() != null) {
							getActivity().setProgressBarIndeterminateVisibility(false);
							if (intent != null) {
								startActivity(intent);
								mCallback.onExportFinished();
							}
							else {
								mCallback.onExportFailed();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * All files go to the same "meltadex" folder on external storage under their corrected names.
	 * A repeated name gets a numbered suffix, so each document keeps its own file.
	 */
	private Intent buildExportIntentMultiple(ArrayList<Document> documents) throws IOException {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// Every export writes into this one folder, and mkdirs creates it when it is absent.
		File destPath = new File(Environment.getExternalStorageDirectory(), "/meltadex/");
		destPath.mkdirs();

		String subject = "Documents from PaperDesk";
		StringBuilder text = new StringBuilder();
		text.append("Attached are copies of:\n");
		Set<String> usedNames = new HashSet<String>();
		for (Document document : documents) {

			String filename = correctFilename(document);
			text.append(filename + "\n");

			File origin = AccountManager.getInstance(getActivity()).getApiController().getDocumentCache().downloadDocument(document);
			String targetName = filename;
			// For example, three documents all named "a.pdf" are written as "a.pdf", "a (2).pdf"
			// and "a (3).pdf". The set records suffixed names too, so a later document that is
			// really named "a (2).pdf" becomes "a (2) (2).pdf".
			for (int copyIndex = 2; !usedNames.add(targetName); copyIndex++) {
				targetName = FilenameUtils.getBaseName(filename) + " (" + copyIndex + ")." + FilenameUtils.getExtension(filename);
			}
			File destination = new File (destPath, targetName);
			// A file left by an earlier export under the same name is removed before the copy.
			if ( destination.exists() ){
				destination.delete();
			}
			FileUtils.copyFile(origin, destination);
			// The package name serves as the FileProvider authority, so the provider must be
			// declared with that authority.
			Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), destination);
			uris.add(uri);
		}
		sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		text.append("\n(http://www.paperdesk.example)");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

		return sendIntent;
	}

	private Intent buildExportIntentSingle(Document document, String mimeType) throws IOException {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		String filename = correctFilename(document);
		// Subject and body text are added only when the MIME type contains "email". Other share
		// types carry only the attached stream.
		if (mimeType.contains("email")) {
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Copy of " + filename);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Attached is the copy of " + filename + "\n\n(http://www.paperdesk.example)");
		}

        //attempt to get the cached version, or download if necessary. 
        //make the file to handle, make the destination the root of the 'meltadex' directory. 
		File origin = AccountManager.getInstance(getActivity()).getApiController().getDocumentCache().downloadDocument(document);
		
        File destPath = new File(Environment.getExternalStorageDirectory(), "/meltadex/");
        File destination = new File (destPath, filename);

        // The folder is created only when the destination does not exist; if the file exists, its
        // folder exists too.
        if (destination.exists()) {
        	destination.delete();
        } else {
        	destPath.mkdirs();
        }
        
		FileUtils.copyFile(origin, destination);
		Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), destination);

		sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		return sendIntent;
	}

	/**
	 * Drops any path part of the stored name and forces a pdf extension. For example,
	 * "dir/report.docx" becomes "report.pdf" and "notes" becomes "notes.pdf", while "scan.PDF" is
	 * kept as is because the check ignores case.
	 */
	private String correctFilename(Document document) {
		String filename = FilenameUtils.getName(document.getDocumentName());
		if (!FilenameUtils.getExtension(filename).equalsIgnoreCase("pdf")) {
			filename = FilenameUtils.getBaseName(filename) + ".pdf";
		}
		return filename;
	}

	private Intent buildExportIntent(ArrayList<Document> documents, String mimeType, String chooserTitle) throws IOException {
		Intent sendIntent;

		// More than one document takes the multiple path. Otherwise the list is expected to hold
		// exactly one document.
		if (documents.size() > 1) {
			sendIntent = buildExportIntentMultiple(documents);
		}
		else {
			sendIntent = buildExportIntentSingle(documents.get(0), mimeType);
		}
		// Both paths get the caller's MIME type here, after they are built.
		sendIntent.setType(mimeType);
		// Lets the receiving app read the content URIs without holding storage permission.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return Intent.createChooser(sendIntent, chooserTitle);
	}

}
