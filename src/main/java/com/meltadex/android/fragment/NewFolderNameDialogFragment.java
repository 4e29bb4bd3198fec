/*
 * Asks for the name of a new folder inside a given parent folder and creates it on the server. The
 * OK button is enabled only while the name is not blank and matches no folder or document already
 * in the parent, ignoring case. The check runs when the dialog shows and on every edit. OK or the
 * keyboard's Done key sends the create request. On success the host activity gets the new folder
 * and the dialog closes; failures and Cancel go to the host through its callback.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meltadex.android.R;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.server.reqestmodel.BodyCreateFolder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewFolderNameDialogFragment extends DialogFragment {
	
    /**
     * Argument key for the parent folder, which onCreate reads back into mParentFolder.
     */
    private static final String ARG_PARENT_FOLDER = "ARG_PARNET_FOLDER";

	/**
	 * The host activity must implement this; onAttach casts it and throws when it does not.
	 */
	public interface OnNewFolderNameCallback {
		public void onCreateNewFolderCancelled();
		public void onCreateNewFolderFinished(Folder newFolder);
        public void failure(RetrofitError error);
	}

    private OnNewFolderNameCallback mCallback;

    private Folder mParentFolder;
    private EditText mEditText;
    
    /**
     * Each edit repeats the full validation, including the scan of the parent's folders and
     * documents.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable arg0) {}
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			setNameValid(verifyFileFolderName(mParentFolder, arg0.toString()));
		}
    };
    
    private TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The Done key creates the folder only when the name is valid, matching the
			// button's enabled state.
			if (actionId == EditorInfo.IME_ACTION_DONE
					&& verifyFileFolderName(mParentFolder, v.getText().toString())) {
				createFolder(mParentFolder, v.getText().toString());
			}
			// Returning false leaves the default Done handling in place even after a create
			// request.
			return false;
		}
    };
    
	
	//-----------------------------------------------------------
	//
	//        LIFECYCLE
	//
	//-----------------------------------------------------------
	
	public static NewFolderNameDialogFragment newInstance(Folder parent) {
		NewFolderNameDialogFragment frag = new NewFolderNameDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARENT_FOLDER, parent);
        frag.setArguments(args);
        return frag;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent folder holds the lists of folders and documents the name is checked against.
        mParentFolder = getArguments().getParcelable(ARG_PARENT_FOLDER);
    }
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnNewFolderNameCallback) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnNewFolderNameCallback");
		}
	}
    
    
    //-----------------------------------------------------------
    //
    //        CUSTOM METHODS
    //
    //-----------------------------------------------------------
    
	public void setNameValid(boolean valid) {
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(valid);
	}
	
	private void createFolder(final Folder parentFolder, String name) {
		// With no parent folder nothing is sent and no callback runs.
		if (parentFolder != null) {
	        // The name is sent as typed, so surrounding spaces that validation ignored are kept: "
	        // Taxes " is checked as "Taxes" but sent as " Taxes ".
	        final BodyCreateFolder object = new BodyCreateFolder(parentFolder.getId(), name);
	        AccountManager.getInstance(getActivity()).getApiController().getApi().createFolder(object, new Callback<Folder>() {
	            @Override
	            public void success(Folder newFolder, Response response) {
	                mCallback.onCreateNewFolderFinished(newFolder);
	                // The dialog closes only after the server answers with success. On failure it
	                // is not closed here.
	                dismiss();
	            }
	            @Override
                public void failure(RetrofitError error) {
	                mCallback.failure(error);
	            }
	        });
		}
	}
    
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.frag_new_folder_dialog, null);
		
		mEditText = (EditText)view.findViewById(R.id.text_new_folder_name);
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setOnEditorActionListener(mActionListener);
		
		Dialog d = builder.setIcon(R.drawable.ic_collections_collection).setView(view).setTitle(R.string.folder_name)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						createFolder(mParentFolder, mEditText.getText().toString());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User cancelled the dialog */
						mCallback.onCreateNewFolderCancelled();
					}
				}).create();

		// The button exists only after the dialog is shown, so the first check runs here. With the
		// empty starting text, OK starts disabled.
		d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				setNameValid(verifyFileFolderName(mParentFolder, mEditText.getText().toString()));
			}
		});
		return d;
	}

	// A name is valid when it is not blank and no folder or document in the parent folder already has it (ignoring case).
	private boolean verifyFileFolderName(Folder parentFolder, String name) {
		if (name == null || TextUtils.isEmpty(name.trim())) {
			return false;
		} else {
			String s = name.trim();
			
			// For example, if the parent already holds a folder named "Taxes", typing "taxes " is
			// rejected. The trimmed text is compared ignoring case.
			for (Folder f : parentFolder.getFolders()) {
				if (f.getName().equalsIgnoreCase(s)) {
					return false;
				}
			}
			// Document names count as well, so no new folder can take the name of a document in
			// the same parent.
			for (Document d : parentFolder.getDocuments()) {
				if (d.getDocumentName().equalsIgnoreCase(s)) {
					return false;
				}
			}
			return true;
		}
	}

}
