/*
 * Shows one document in a dialog: its title, last update date, a row for each signer with signing
 * status, and a list of action rows. The document and its parent folder arrive as Parcelable
 * arguments and are read once in onCreate, while onAttach resolves two host callbacks through
 * FragmentUtils.getParent. buildActions picks rows from the document's capabilities and from the
 * network state at build time, and all rows share one click listener. That listener wraps the
 * document in a one-item list and hands it to DocumentListActionCallback. For move, archive,
 * unarchive, delete and template it then asks DocumentDetailsCallback to close the details, once
 * the action's checks pass.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltadex.android.R;
import com.meltadex.android.MeltaDexApplication;
import com.meltadex.android.activity.DocumentListActionCallback;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Capability;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.Signer;
import com.meltadex.android.util.DebugLog;
import com.meltadex.android.util.FragmentUtils;
import com.meltadex.android.util.IconFontMapping;
import com.meltadex.android.view.IconFontTextView;
import com.meltadex.android.view.SignerStatusGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DocumentDetailFragment extends DialogFragment {

    private static final String TAG = "DocumentDetailsFragment";

    private static final String ARG_DOCUMENT = "ARG_DOCUMENT";
    private static final String ARG_PARENT_FOLDER = "ARG_PARENT_FOLDER";

    private LayoutInflater mInflater;
    private Resources mRes;

    private Document mDocument;
    private Folder mFolder;

    private TextView mTitle;
    private LinearLayout mSigners;
    private LinearLayout mActions;
    private TextView mUpdatedDate;

    /**
     * Formats as abbreviated month, unpadded day and four-digit year in the default locale.
     * SimpleDateFormat is not thread-safe; this instance is used only from onViewCreated on the
     * main thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MMM d, yyyy");

    private DocumentListActionCallback mDocumentListActionCallback;
    private DocumentDetailsCallback mDocumentDetailsCallback;


    public static DocumentDetailFragment newInstance(Document document, Folder parentFolder) {
        DocumentDetailFragment frag = new DocumentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putParcelable(ARG_PARENT_FOLDER, parentFolder);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        // Both callbacks are looked up before super.onAttach. A ClassCastException from either
        // lookup is rethrown with a message naming the activity and the interface it lacks.
        try {
            mDocumentListActionCallback = FragmentUtils.getParent(this, DocumentListActionCallback.class);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DocumentListActionCallback");
        }

        try {
            mDocumentDetailsCallback = FragmentUtils.getParent(this, DocumentDetailsCallback.class);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DocumentDetailsCallback");
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDocument and mFolder are set only here, so every later step works on the objects
        // unpacked from the arguments.
        mDocument = getArguments().getParcelable(ARG_DOCUMENT);
        mFolder = getArguments().getParcelable(ARG_PARENT_FOLDER);
        // The activity-based inflater is kept for createActionView, which builds rows after
        // onCreateView has returned.
        mInflater = LayoutInflater.from(getActivity());
        mRes = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_document_details, container, false);
        mTitle = (TextView) v.findViewById(R.id.document_title);
        mSigners = (LinearLayout) v.findViewById(R.id.signers_container);
        mActions = (LinearLayout) v.findViewById(R.id.actions_container);
        mUpdatedDate = (TextView) v.findViewById(R.id.text_updated_date);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitle.setText(mDocument.getDisplayName());

        // The version time is in seconds and is multiplied as a long to get milliseconds, so 90
        // becomes 90000. Large values cannot overflow int arithmetic.
        mUpdatedDate.setText("Updated: " + mDateFormat.format(new Date(mDocument.getVersionTime()  * 1000L)));

        // The signers container is made visible only when there is at least one signer. With none,
        // it keeps the visibility set in the layout.
        if (mDocument.getSigners().size() > 0) {
            mSigners.setVisibility(View.VISIBLE);
            for (Signer signer : mDocument.getSigners()) {
                SignerStatusGridView signerView = createSignerStatusView(signer);
                mSigners.addView(signerView);
            }
        }

        buildActions();

        super.onViewCreated(view, savedInstanceState);
    }

    private void buildActions() {

        // Network state is read once, here, from the application. Rows are not rebuilt when it
        // changes, so the click handlers check again through this fragment's own
        // isNetworkAvailable.
        boolean isOnline = ((MeltaDexApplication)getActivity().getApplicationContext()).isNetworkAvailable();

        // With null capabilities, no capability row is added and only the SD card row below
        // appears.
        if (mDocument.getCapabilities() != null) {
            if (isOnline && mDocument.getCapabilities().contains(Capability.CAN_MAKE_TEMPLATE)) {
                View action = createActionView("Create template", IconFontMapping.Icon.LAYERS);
                action.setId(R.id.action_make_template);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);
            }

            if (isOnline && mDocument.getCapabilities().contains(Capability.CAN_ARCHIVE)) {
                View action = createActionView("Archive", IconFontMapping.Icon.BOX);
                action.setId(R.id.action_archive);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);
            }

            if (isOnline && mDocument.getCapabilities().contains(Capability.CAN_UNARCHIVE)) {
                View action = createActionView("Unarchive", IconFontMapping.Icon.UNDO);
                action.setId(R.id.action_unarchive);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);
            }

            if (isOnline && mDocument.getCapabilities().contains(Capability.CAN_MOVE)) {
                View action = createActionView("Move", IconFontMapping.Icon.MOVE);
                action.setId(R.id.action_move_folder);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);
            }

            // These rows do not depend on the network, and the one capability adds two rows: Email
            // a copy and Export.
            if (mDocument.getCapabilities().contains(Capability.CAN_EXPORT)) {
                View action = createActionView("Email a copy", IconFontMapping.Icon.EMAIL);
                action.setId(R.id.action_email);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);

                View exportAction = createActionView("Export", IconFontMapping.Icon.OUT);
                exportAction.setId(R.id.action_export);
                exportAction.setOnClickListener(mActionClickListener);
                mActions.addView(exportAction);
            }

            if (isOnline && mDocument.getCapabilities().contains(Capability.CAN_DELETE)) {
                View action = createActionView("Delete", IconFontMapping.Icon.TRASH);
                action.setId(R.id.action_delete);
                action.setOnClickListener(mActionClickListener);
                mActions.addView(action);
            }

            // The online and offline delete rows share R.id.action_delete but never both appear,
            // since one needs isOnline and the other needs !isOnline. When this capability is
            // present the method returns whether or not a row was added, so the SD card row is
            // skipped. For example, offline with CAN_ARCHIVE and OFFLINE_CAN_DELETE gives Delete
            // alone. Online with CAN_ARCHIVE and CAN_EXPORT gives Archive, Email a copy, Export
            // and Save to SD card.
            if (mDocument.getCapabilities().contains(Capability.OFFLINE_CAN_DELETE)) {
                if (!isOnline) {
                    View action = createActionView("Delete", IconFontMapping.Icon.TRASH);
                    action.setId(R.id.action_delete);
                    action.setOnClickListener(mActionClickListener);
                    mActions.addView(action);
                }
                return;
            }
        }

        // Without capabilities or offline deletion, offer saving to the SD card
        View exportAction = createActionView("Save to SD card", IconFontMapping.Icon.DOWNLOADCLOUD);
        exportAction.setId(R.id.action_save_to_sdcard);
        exportAction.setOnClickListener(mActionClickListener);
        mActions.addView(exportAction);

        DebugLog.d(TAG, "capabilites size is " + mDocument.getCapabilities());
    }

    private void saveToSDCard(ArrayList<Document> documents) {
        mDocumentListActionCallback.saveToSDCard(documents);
    }

    private void exportDocuments(ArrayList<Document> selectedDocuments) {
        mDocumentListActionCallback.exportDocuments(selectedDocuments);
    }

    private void moveItems(ArrayList<Folder> selectedFolders, ArrayList<Document> selectedDocuments) {
        // Passes the parent folder given to newInstance as the first argument and null as the
        // last, unlike unarchiveItems.
        mDocumentListActionCallback.moveItems(mFolder, selectedFolders, selectedDocuments, null);
    }

    private void makeTemplate(ArrayList<Document> selectedDocuments) {
        // Only the first document is used; the click listener always passes a one-element list, so
        // get(0) has an item.
        mDocumentListActionCallback.createTemplate(selectedDocuments.get(0));
    }

    private void emailDocuments(ArrayList<Document> selectedDocuments) {
        mDocumentListActionCallback.emailDocuments(selectedDocuments);
    }

    private void deleteItems(ArrayList<Folder> selectedFolders, ArrayList<Document> selectedDocuments) {
        // The callback takes documents before folders, the reverse of this method's parameter
        // order.
        mDocumentListActionCallback.deleteItems(selectedDocuments, selectedFolders);
    }

    private void unarchiveItems(ArrayList<Folder> selectedFolders, ArrayList<Document> selectedDocuments) {
        // Passes the archive folder first and the documents folder last. archiveItems passes the
        // same first argument but null last.
        mDocumentListActionCallback.moveItems(AccountManager.getInstance(getActivity()).getFolderHelper().getArchiveFolder(),
                selectedFolders, selectedDocuments, AccountManager.getInstance(getActivity()).getFolderHelper().getDocumentsFolder());
    }

    private void archiveItems(ArrayList<Folder> selectedFolders, ArrayList<Document> selectedDocuments) {
        mDocumentListActionCallback.moveItems(AccountManager.getInstance(getActivity()).getFolderHelper().getArchiveFolder(), selectedFolders,
                selectedDocuments, null);

    }


    private SignerStatusGridView createSignerStatusView(Signer signer) {
        SignerStatusGridView signerView = new SignerStatusGridView(getActivity());

        // The signer counts as the current user only on an exact, case-sensitive match with the
        // API controller's username. The same test is repeated below to choose the colour.
        if (signer.getEmail().equals(AccountManager.getInstance(getActivity()).getApiController().getUsername())) {
            signerView.setSignerEmail("You (" + signer.getEmail() + ")");
        } else {
            signerView.setSignerEmail(signer.getEmail());
        }

        if (signer.getStatus() == Signer.SignerStatus.SIGNED) {
            signerView.setSignerStatus(getActivity().getString(R.string.status_signed));
            signerView.setStatusColor(mRes.getColor(R.color.good_green));
            // Signed time is in seconds and is scaled to milliseconds as a long, the same way as
            // the update date.
            signerView.setSignerDate(signer.getSignedTime() * 1000L);
        } else {
            signerView.setSignerStatus(getActivity().getString(R.string.status_waiting));

            // Set a different color for you (so you know it's time to action!)
            if (signer.getEmail().equals(AccountManager.getInstance(getActivity()).getApiController().getUsername())) {
                signerView.setStatusColor(mRes.getColor(R.color.kind_of_okay_yellow));
            } else {
                signerView.setStatusColor(mRes.getColor(R.color.sign_now_blue));
            }
        }

        return signerView;
    }

    private View createActionView(String title, IconFontMapping.Icon icon) {
        // Each call inflates a fresh row with no parent. The caller sets its id and click listener
        // and adds it to mActions.
        View v = mInflater.inflate(R.layout.item_detail_view_action, null, false);
        TextView titleView = (TextView) v.findViewById(R.id.menu_title);
        IconFontTextView iconView = (IconFontTextView) v.findViewById(R.id.menu_icon);
        titleView.setText(title);
        iconView.setIcon(icon);

        return v;
    }

    /**
     * Implemented by a parent reached through FragmentUtils.getParent. It is called after an
     * action that takes effect at once, so the details can be dismissed.
     */
    public interface DocumentDetailsCallback {
        void closeDocumentDetails();
    }


    /**
     * Both lists are rebuilt on every click: folders is always empty and documents holds only
     * mDocument. Email, export and SD card save run without a network check and leave the details
     * open.
     */
    private View.OnClickListener mActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ArrayList<Folder> folders = new ArrayList<Folder>();
            ArrayList<Document> documents = new ArrayList<Document>();
            documents.add(mDocument);

            switch(v.getId()) {
                case R.id.action_move_folder:
                    // The row was built while online, but the network may have dropped since, so
                    // it is checked again before moving.
                    if (isNetworkAvailable()) {
                        moveItems(folders, documents);
                        mDocumentDetailsCallback.closeDocumentDetails();
                    } else {
                        ErrorDialogFragment.newInstance(R.string.error_message_no_network_for_action).show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    }
                    break;
                case R.id.action_email:
                    emailDocuments(documents);
                    break;
                case R.id.action_archive:
                    if (isNetworkAvailable()) {
                        archiveItems(folders, documents);
                        mDocumentDetailsCallback.closeDocumentDetails();
                    } else {
                        ErrorDialogFragment.newInstance(R.string.error_message_no_network_for_action).show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    }
                    break;
                case R.id.action_unarchive:
                    // Like archive and move, unarchive re-checks the network on click.
                    if (isNetworkAvailable()) {
                        unarchiveItems(folders, documents);
                        mDocumentDetailsCallback.closeDocumentDetails();
                    } else {
                        ErrorDialogFragment.newInstance(R.string.error_message_no_network_for_action).show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    }
                    break;
                case R.id.action_delete:
                    // A document whose status Document.Status.isPending accepts is deleted without
                    // a network check. Any other status needs a network, as with the other remote
                    // actions.
                    if (Document.Status.isPending(mDocument.getStatus())) {
                        deleteItems(folders, documents);
                        mDocumentDetailsCallback.closeDocumentDetails();
                    } else {
                        if (isNetworkAvailable()) {
                            deleteItems(folders, documents);
                            mDocumentDetailsCallback.closeDocumentDetails();
                        } else {
                            ErrorDialogFragment.newInstance(R.string.error_message_no_network_for_action).show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                        }
                    }

                    break;
                case R.id.action_export:
                    exportDocuments(documents);
                    break;
                case R.id.action_make_template:
                    if (isNetworkAvailable()) {
                        makeTemplate(documents);
                        mDocumentDetailsCallback.closeDocumentDetails();
                    } else {
                        ErrorDialogFragment.newInstance(R.string.error_message_no_network_for_action).show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    }
                    break;
                case R.id.action_save_to_sdcard:
                    saveToSDCard(documents);
                    break;
            }
        }
    };

    /**
     * Returns true exactly when getActiveNetworkInfo returns a non-null value.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Tag under which every error dialog in this fragment is shown on getChildFragmentManager.
     */
    protected static final String ERROR_DIALOG_FRAGMENT_TAG = "ERROR_DIALOG_FRAGMENT";
}
