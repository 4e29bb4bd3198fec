/*
 * Asks for a name for a new template made from one document, with the field prefilled with the
 * document's display name. Create stays disabled while the text is blank. Pressing it sends a
 * create-template request to the server. Once that succeeds, a second request deletes the original
 * document, and only after both succeed is the host activity told about the new template and the
 * original document's id. A failure at either step goes to the host's failure callback.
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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltadex.android.R;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.server.reqestmodel.BodyCreateTemplate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MakeTemplateDialogFragment extends DialogFragment {
	
	@SuppressWarnings("unused")
	private static final String TAG = "MakeTemplateDialogFragment";
	
	/**
	 * Argument key for the source document, which onCreate reads back into mDocument.
	 */
	private static final String ARG_ORIGINAL_DOCUMENT = "ARG_ORIGINAL_DOCUMENT_ID";

	/**
	 * The host activity must implement this; onAttach casts it and throws when it does not.
	 */
	public interface MakeTemplateCallback {
		public void onTemplateCreated(String originalDocumentId, Document newTemplate);
        public void failure(RetrofitError error);
	}
	
	private EditText mEditText;
	private Document mDocument;
	private MakeTemplateCallback mCallback;
    
    /**
     * Always returns false, so the keyboard's editor actions keep their default handling and never
     * create a template.
     */
    private TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return false;
		}
    };
    
    /**
     * Re-validates on every edit and switches the Create button on or off.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable arg0) {}
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			setNameValid(verifyFileFolderName(arg0.toString()));
		}
    };

	
	
	//-----------------------------------------------------------
	//
	//        LIFECYCLE
	//
	//-----------------------------------------------------------
	
	public static MakeTemplateDialogFragment newInstance(Document originalDocument) {
		MakeTemplateDialogFragment frag = new MakeTemplateDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_ORIGINAL_DOCUMENT, originalDocument);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (MakeTemplateCallback) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MakeTemplateCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDocument = getArguments().getParcelable(ARG_ORIGINAL_DOCUMENT);
	}
	
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.frag_new_folder_dialog, null);
		
		mEditText = (EditText)view.findViewById(R.id.text_new_folder_name);
		// The field starts with the document's display name, so the button starts enabled unless
		// that name is blank.
		mEditText.setText(mDocument.getDisplayName());
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setOnEditorActionListener(mActionListener);
		
		Dialog d = builder
				.setView(view)
				.setTitle("Make Template")
				.setPositiveButton("Create", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						createTemplate(mDocument.getId(), mEditText.getText().toString());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					    // empty
					}
				}).create();

		// The dialog's buttons exist only once it is shown, so the first validation runs in onShow
		// instead of onCreateDialog.
		d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				setNameValid(verifyFileFolderName(mEditText.getText().toString()));
			}
		});
		return d;
	}
	
	
    //-----------------------------------------------------------
    //
    //        CUSTOM METHODS
    //
    //-----------------------------------------------------------
	
	private void setCreateButtonEnabled(boolean enabled) {
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}
	
	private boolean isCreateDisabled() {
		return ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
	}
    
    /**
     * Two chained requests run here: the original is deleted only after the template has been
     * created. The delete targets the original document's id, not the new template's.
     */
    private void createTemplate (String documentId, String newName) {
        setCreateButtonEnabled(false);
        getActivity().setProgressBarIndeterminateVisibility(true);
        final MeltaDexApi apiInstance = AccountManager.getInstance(getActivity()).getApiController().getApi();
        apiInstance.createTemplate(
                new BodyCreateTemplate(documentId, newName), new Callback<Document>() {
            @Override
            public void success(final Document newTemplate, Response response) {
                // If this delete fails, the template already exists on the server, yet the host
                // hears only the failure.
                apiInstance.deleteDocument(documentId, new Callback <JsonObject>(){
                    @Override
                    public void success(JsonObject t, Response response) {
                        mCallback.onTemplateCreated(documentId, newTemplate);
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        mCallback.failure(error);
                    }
                });
            }
            @Override
            public void failure(RetrofitError error) {
                mCallback.failure(error);
            }
        });
	}

	/**
	 * Needs the dialog to be showing, since AlertDialog returns the button only after it is shown.
	 */
	public void setNameValid(boolean valid) {
		((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(valid);
	}

	/**
	 * Checks only that the name is not blank. For example, "   " is rejected, while " x" passes
	 * and is sent with its spaces.
	 */
	private boolean verifyFileFolderName(String name) {
		if (name == null || TextUtils.isEmpty(name.trim())) {
			return false;
		} else {
			return true;
		}
	}
	
}
