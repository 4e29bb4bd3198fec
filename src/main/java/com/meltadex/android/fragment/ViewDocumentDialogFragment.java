/*
 * Builds one of many alert dialogs, chosen by a MeltaDexDialog flag, and reports the user's choice
 * to the host activity. newInstance packs the flag and the option list into arguments, onCreate
 * reads them back, and onCreateDialog switches on the flag to set text, buttons, custom views or a
 * list of options. Positive buttons and option taps call onViewDocumentDialogFinished, and
 * negative buttons call onViewDocumentDialogCancelled. The team and corporate forms stay open
 * until checkValidation passes, then pass the trimmed field values on in a map. By default the
 * show overloads add the fragment with a commit that tolerates state loss.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltadex.android.R;
import com.meltadex.android.Validation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A single fragment builds every app alert from a MeltaDexDialog flag. Results go to the attached
 * activity through OnViewDocumentDialogCallback.
 */
public class ViewDocumentDialogFragment extends DialogFragment {

    /**
     * Bundle keys under which newInstance stores the flag and option list and onCreate reads them
     * back, so both sides must use the same constants.
     */
    private static final String ARG_DIALOG_ID = "ARG_DIALOG_ID";
    private static final String ARG_ENUM_OPTIONS = "ARG_ENUM_OPTIONS";
    /**
     * Selects which dialog to build. It is set from the arguments in onCreate and replaced by
     * DIALOG_SAMPLE_DOCUMENT in onCreateDialog if it is null.
     */
    private MeltaDexDialog mMeltaDexDialog;
    /**
     * Host activity cast in onAttach. Every button and option handler reports through it.
     */
    private OnViewDocumentDialogCallback mCallback;
    /**
     * Labels for DIALOG_SHOW_ENUM_OPTIONS. An item's index in this list is the which value that
     * the list click receives.
     */
    private List<String> mEnumOptions;
    /**
     * Filled only by the form flags on a valid Submit. Other flags pass this map to the callback
     * still empty as created in onCreate, while the option list passes null instead.
     */
    private HashMap<String, String> formData;
    /**
     * Holds the picked option label. Flags other than DIALOG_SHOW_ENUM_OPTIONS pass it to the
     * callback unchanged from this initial value.
     */
    private String enumOption = "";
    /**
     * Form inputs bound by registerViews from formView. They are set only for DIALOG_TEAMFORM and
     * DIALOG_CORPFORM, so only code for those flags may touch them.
     */
    EditText  formFName, formLName, formEmail, formJobTitle, formCompany, formPhoneNum;
    TextView contactSales;
    View formView;
    private LinearLayout mDotsLayout;
    static TextView[] mDotsText;
    private int mDotsCount;


    /**
     * Each constant selects one case in onCreateDialog. The constant also travels back in both
     * callbacks, so a single activity can tell which dialog answered.
     */
    public enum MeltaDexDialog {DIALOG_CANCELING_OF_EDITING_DOCUMENT, DIALOG_SIGN_WITHOUT_SIGNATURES_ID,
        DIALOG_NO_INTERNET_WHEN_UPLOADING, DIALOG_OFFLINE, DIALOG_CONVERT_DOCUMENT_TO_STANDARD_FORMAT,
        DIALOG_FIELD_DOCUMENT, DIALOG_FIELD_DOCUMENT_INCOMPLETE, DIALOG_FIELD_DOCUMENT_WAITING,
        DIALOG_SAMPLE_DOCUMENT, DIALOG_DONE_WITH_DOCUMENT,
        DIALOG_FILENAME_EMPTY, DIALOG_FILENAME_ISLONG, DIALOG_LOGIN_REQUIRED, DIALOG_LOGIN_REQUIRED_DIFF_SECOND_SIGNER,
        DIALOG_ARCHIVE_DOCUMENT, DIALOG_LOGIN_REQUIRED_TO_EDIT, DIALOG_SECONDSIGNER_FULFILLED, DIALOG_DOCUMENT_NOT_SUPPORTED,
        DIALOG_SHOW_ENUM_OPTIONS, DIALOG_CANNOT_EDIT, DIALOG_DOCUMENT_ROTATED,
        DIALOG_SUBSCRIPTION, DIALOG_SUBSCRIBED, DIALOG_TEAMFORM, DIALOG_CORPFORM,
        DIALOG_DOCUMENT_CANNOT_BE_OPENED, DIALOG_UNSUPPORTED_TAG, DIALOG_ACCOUNT_NULL}

    /**
     * Factory for the fragment. onCreate reads the flag and options from the arguments set here,
     * and arguments survive fragment recreation, so the same dialog is rebuilt after a
     * configuration change.
     */
    public static ViewDocumentDialogFragment newInstance(MeltaDexDialog flag, List<String> enumOptions) {
        ViewDocumentDialogFragment frag = new ViewDocumentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_ID, flag);
        // The cast throws ClassCastException if the list's class is not Serializable. An ArrayList
        // passes.
        args.putSerializable(ARG_ENUM_OPTIONS, (Serializable) enumOptions);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Implemented by the host activity. A finished call carries the flag, the picked option and
     * the form map, while a cancelled call carries only the flag.
     */
    public interface OnViewDocumentDialogCallback{
        public void onViewDocumentDialogFinished(MeltaDexDialog flag, String enumOption, HashMap<String,String> formData);
        public void onViewDocumentDialogCancelled(MeltaDexDialog flag);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with a clearer message when the host does not implement the callback, so
            // the problem surfaces on attach rather than on the first click.
            mCallback = (OnViewDocumentDialogCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnViewDocumentDialogCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, as newInstance does, and this
        // line then throws NullPointerException.
        mMeltaDexDialog = (MeltaDexDialog) getArguments().getSerializable(ARG_DIALOG_ID);
        mEnumOptions = (List<String>) getArguments().getSerializable(ARG_ENUM_OPTIONS);
        // A fresh map is made for each creation, so values from an earlier instance never reach
        // the callback.
        formData = new HashMap<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Shared by every flag's positive button. Form flags validate first, while every other
        // flag reports and closes straight away.
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mMeltaDexDialog){
                    case DIALOG_TEAMFORM:
                    case DIALOG_CORPFORM:
                        // For example, a blank first name makes this false: no callback runs, a
                        // toast is shown, and the dialog stays open because the Submit button's
                        // listener is replaced further down.
                        if(checkValidation()) {
                            // These keys are the exact strings the receiver gets. Values are
                            // trimmed, so "  Ann " is stored as "Ann".
                            formData.put("first_name", formFName.getText().toString().trim());
                            formData.put("last_name", formLName.getText().toString().trim());
                            formData.put("email", formEmail.getText().toString().trim());
                            formData.put("Company", formCompany.getText().toString().trim());
                            formData.put("phone", formPhoneNum.getText().toString().trim());
                            formData.put("job_title", formJobTitle.getText().toString().trim());
                            mCallback.onViewDocumentDialogFinished(mMeltaDexDialog, enumOption, formData);
                            // The state-loss variant avoids an IllegalStateException if the click
                            // lands after the activity has saved its state.
                            dismissAllowingStateLoss();
                        } else {
                            Toast.makeText(getActivity(), "Form contains error.Please correct them",  Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        mCallback.onViewDocumentDialogFinished(mMeltaDexDialog, enumOption, formData);
                        dismissAllowingStateLoss();
                        break;
                }

            }
        };

        // Shared by every flag that shows a Cancel, No or Ok button wired here. It reports a
        // cancellation with no option or form data.
        DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallback.onViewDocumentDialogCancelled(mMeltaDexDialog);
                dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Switching on a null enum throws NullPointerException, so a missing flag falls back to
        // the how-to-sign text instead.
        if(mMeltaDexDialog == null)
            mMeltaDexDialog = MeltaDexDialog.DIALOG_SAMPLE_DOCUMENT;
        switch (mMeltaDexDialog){
            case DIALOG_ACCOUNT_NULL:
                builder.setMessage(R.string.dialog_error_account_null_message);
                builder.setPositiveButton(R.string.dialog_error_account_null_positive, positiveClick);
                builder.setTitle(R.string.dialog_error_account_null_title);
                builder.setCancelable(false);
                // DialogFragment applies its own cancelable flag to the dialog it shows, so this
                // fragment-level call is what actually blocks the back key and outside taps here.
                setCancelable(false);
                break;
            case DIALOG_LOGIN_REQUIRED:
                builder.setMessage("You must be logged in to view the document");
                builder.setPositiveButton("Login Now", positiveClick);
                builder.setTitle("Login Required");
                break;
            case DIALOG_DOCUMENT_CANNOT_BE_OPENED:
                builder.setMessage("This document could not be opened. Please check your directory file permissions or import it from another directory location.");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_UNSUPPORTED_TAG:
                builder.setMessage("This app does not support this document. Please go to the web to sign it.");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_LOGIN_REQUIRED_DIFF_SECOND_SIGNER:
                builder.setMessage("Please connect to internet and try again to view the document");
                builder.setPositiveButton("OK",positiveClick);
                builder.setTitle("Login Required");
                break;
            case DIALOG_LOGIN_REQUIRED_TO_EDIT:
                builder.setMessage("You must be logged in to edit the document");
                builder.setPositiveButton("Login Now", positiveClick);
                builder.setTitle("Login Required");
                break;
            case DIALOG_SECONDSIGNER_FULFILLED:
                builder.setMessage("Document cannot be edited. It is already fulfilled and signed.");
                builder.setPositiveButton("okay", positiveClick);
                builder.setTitle("Document Fulfilled");
                break;
            case DIALOG_OFFLINE:
                builder.setMessage("Device is offline! The document is not in a standard format and added signatures/texts may not align correctly.");
                builder.setPositiveButton("Okay", positiveClick);
                builder.setTitle("No Internet connection");
                break;
            case DIALOG_CONVERT_DOCUMENT_TO_STANDARD_FORMAT:
                builder.setMessage("The document is in a non-standard format.Do you want it converted to a standard format by server?");
                builder.setPositiveButton("Okay", positiveClick);
                builder.setTitle("Non-Standard Document");
                break;
            case DIALOG_SAMPLE_DOCUMENT:
                builder.setMessage("\n*Pinch document to zoom\n*Tap Signature to add signatures\n*Tap Text to add text\n*Tap Date to add date\n");
                builder.setPositiveButton("Okay", positiveClick);
                builder.setTitle("How to Sign");
                break;
            case DIALOG_FIELD_DOCUMENT:
                builder.setMessage("\nTap a field to fill it out");
                builder.setPositiveButton("Okay", positiveClick);
                builder.setTitle("How to Sign");
                break;
            case DIALOG_FIELD_DOCUMENT_WAITING:
                builder.setMessage("Tap anywhere to sign the document");
                builder.setPositiveButton("Okay", positiveClick);
                builder.setTitle("How to Sign");
                break;
            case DIALOG_DONE_WITH_DOCUMENT:
                builder.setMessage("Are you done with the document?");
                builder.setPositiveButton("Yes", positiveClick);
                builder.setNegativeButton("No", negativeClick);
                break;
            case DIALOG_NO_INTERNET_WHEN_UPLOADING:
                builder.setMessage("No internet connection! Upload to server will be queued and occurs when there is internet.");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_FIELD_DOCUMENT_INCOMPLETE:
                builder.setMessage("Please fill all the required fields to continue");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_CANCELING_OF_EDITING_DOCUMENT:
                builder.setMessage("Cancel Session\n\nAre you sure you want to cancel? All signatures and text added in this session will be removed.");
                builder.setPositiveButton("Yes", positiveClick);
                builder.setNegativeButton("No", negativeClick);
                break;
            case DIALOG_SIGN_WITHOUT_SIGNATURES_ID:
                builder.setMessage("You have not added any signatures yet!");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_FILENAME_EMPTY:
                builder.setMessage("The document name cannot be blank");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_FILENAME_ISLONG:
                builder.setMessage("The document name cannot exceed 127 characters");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_ARCHIVE_DOCUMENT:
                builder.setMessage("\n*Archived documents are read-only to avoid unwanted changes\n*Unarchive the document to edit it\n");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_DOCUMENT_NOT_SUPPORTED:
                builder.setMessage("We do not support this file. Please use a PDF or Word Document");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_CANNOT_EDIT:
                builder.setMessage("This particular document cannot be edited.");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            case DIALOG_DOCUMENT_ROTATED:
                builder.setMessage("If this document is rotated, it cannot be edited. You may Save it and re-open it from the dashboard to edit it.");
                builder.setPositiveButton("Okay", positiveClick);
                break;
            // Lists the options as plain items. Tapping one reports that label and closes the
            // dialog, while Cancel goes through negativeClick.
            case DIALOG_SHOW_ENUM_OPTIONS:
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, mEnumOptions);
                adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                // Converts the labels to the array that setItems takes. The order matches
                // mEnumOptions, so which maps back to the same label.
                CharSequence[] cs = mEnumOptions.toArray(new CharSequence[mEnumOptions.size()]);


                builder.setItems(cs, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Item taps are handled here rather than through positiveClick, and
                        // formData is not sent, so the callback receives null as its map.
                        dialog.dismiss();
                        enumOption = mEnumOptions.get(which);
                        mCallback.onViewDocumentDialogFinished(mMeltaDexDialog, enumOption, null);
                    }
                });

                builder.setNegativeButton("Cancel", negativeClick);
                builder.setTitle("Options");
                break;
            // Uses inflated layouts for both the body and the title. Its only button is Cancel,
            // and outside taps and the back key are blocked further down, so the shown code closes
            // it only through negativeClick.
            case DIALOG_SUBSCRIPTION:
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.layout_subscription, null);
                builder.setView(view);
                builder.setNegativeButton("Cancel", negativeClick);
                LayoutInflater inflater1 = getActivity().getLayoutInflater();
                View title_view = inflater1.inflate(R.layout.layout_subscription_title, null);
                builder.setCustomTitle(title_view);
                break;
            case DIALOG_SUBSCRIBED:
                LayoutInflater subsInflater = getActivity().getLayoutInflater();
                View viewSubscribed = subsInflater.inflate(R.layout.layout_subscribed, null);
                builder.setView(viewSubscribed);
                // The single button is wired to negativeClick, so closing this dialog reports a
                // cancellation rather than a finish.
                builder.setNegativeButton("Ok", negativeClick);
                break;
            // Both form flags inflate the same layout and differ only in title. registerViews must
            // run after formView is assigned because it looks up the fields inside it.
            case DIALOG_TEAMFORM:
                formView =  getActivity().getLayoutInflater().inflate(R.layout.layout_teamform, null);
                builder.setView(formView);
                builder.setNegativeButton("Cancel", negativeClick);
                builder.setPositiveButton("Submit", positiveClick);
                builder.setTitle("Teams");
                registerViews();
                break;
            case DIALOG_CORPFORM:
                formView =  getActivity().getLayoutInflater().inflate(R.layout.layout_teamform, null);
                builder.setView(formView);
                builder.setNegativeButton("Cancel", negativeClick);
                builder.setPositiveButton("Submit", positiveClick);
                builder.setTitle("Corporates");
                registerViews();
                break;
            // Generic yes/no confirmation for any flag that has no case of its own.
            default:
                builder.setMessage("Do you want Yes or No ?");
                builder.setNegativeButton("No", negativeClick);
                builder.setPositiveButton("Yes", positiveClick);
                builder.setTitle("Confirmation");
                break;
        }

        Dialog dialog = builder.create();

        // Form dialogs stay open on Submit until validation passes.
        if(mMeltaDexDialog == MeltaDexDialog.DIALOG_TEAMFORM||mMeltaDexDialog == MeltaDexDialog.DIALOG_CORPFORM){
            // A button set on the builder closes the dialog after every click. Replacing the
            // button's own click listener once the dialog is shown routes Submit through
            // positiveClick without that automatic close, so only a valid form dismisses it.
            final AlertDialog formDialog = (AlertDialog) dialog;
            final DialogInterface.OnClickListener submitClick = positiveClick;
            formDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton is read inside onShow because AlertDialog creates its buttons only
                    // once the dialog is shown.
                    formDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitClick.onClick(formDialog, AlertDialog.BUTTON_POSITIVE);
                        }
                    });
                }
            });
        }

        // Only these two flags block outside taps and the back key. The fragment's own cancelable
        // flag is left unchanged.
        if(mMeltaDexDialog == MeltaDexDialog.DIALOG_SUBSCRIPTION||mMeltaDexDialog == MeltaDexDialog.DIALOG_LOGIN_REQUIRED){
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consume the back key so the dialog cannot be dismissed with it.
                        return true;
                    }
                    // Otherwise, do nothing else
                    else return false;
                }
            });
        }

        return dialog;
    }

    /**
     * Binds the form fields from formView and attaches live checks. It must run after formView is
     * inflated and before any Submit, since positiveClick and checkValidation read these fields.
     */
    private void registerViews (){
        formFName = (EditText) formView.findViewById(R.id.formFName);
        formLName = (EditText) formView.findViewById(R.id.formLName);
        formEmail = (EditText) formView.findViewById(R.id.formEmail);
        formJobTitle = (EditText) formView.findViewById(R.id.formJobTitle);
        formCompany = (EditText) formView.findViewById(R.id.formCompany);
        formPhoneNum = (EditText) formView.findViewById(R.id.formPhoneNum);
        contactSales = (TextView) formView.findViewById(R.id.formContactSales);
        contactSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTelephonyEnabled()) {
                    // Hyphens are removed before the tel: URI is built, so a resource value of
                    // "12-34-56" dials "123456".
                    String phone_no = getResources().getString(R.string.contact_sales_number).replaceAll("-", "");
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone_no));
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call by itself.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                }
            }
        });

        // Revalidates after each edit so feedback follows typing. The result is ignored here,
        // because submission is gated by checkValidation instead.
        formFName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.hasText(formFName);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        formEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Validation.isEmailAddress(formEmail, true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        formPhoneNum.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The watcher passes true as the second argument for the phone field, while
                // checkValidation passes false.
                Validation.isPhoneNumber(formPhoneNum, true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Every check runs even after an earlier one fails, so all three fields are visited in one
     * pass. It returns true only when all three pass, and last name, job title and company are not
     * checked.
     */
    private boolean checkValidation () {
        boolean ret = true;

        if (!Validation.hasText(formFName)) ret = false;
        if (!Validation.isEmailAddress(formEmail, true)) ret = false;
        if (!Validation.isPhoneNumber(formPhoneNum, false)) ret = false;

        return ret;
    }


    private boolean isTelephonyEnabled(){
        // Returns false when no telephony service is available or the device reports no phone
        // type, in which case tapping the contact link does nothing.
        TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The two-argument show commits allowing state loss, so showing after onSaveInstanceState does
     * not throw, but the fragment may then be missing when state is restored.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction, tag, true);
    }

    /**
     * Adds this fragment under the given tag and returns the commit's id. Passing false uses a
     * normal commit, which throws if the state has already been saved.
     */
    public int show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        transaction.add(this, tag);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
