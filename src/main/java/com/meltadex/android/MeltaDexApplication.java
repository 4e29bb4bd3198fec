/*
 * Keeps process-wide state for the app and sets up its libraries when the process starts. onCreate
 * stores the application context and starts Crashlytics and AndroidNetworking. It then creates the
 * shared AccountManager, moves the OAuth token between preferences and the API controller, and
 * sets the PDF library's key and font assets. After that it runs a one-time image cache cleanup,
 * writes back saved options and fetches remote config. The remaining members hold session data:
 * ink signature lists, signers and emails, meta documents mirrored to a file, document timestamps
 * and flags. logOut cancels sync, wipes local files, preferences and provider rows when one
 * account remains, then deletes documents by owner and removes the account.
 */
package com.meltadex.android;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.apptentive.android.sdk.Apptentive;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvalio.android.pdf.annotations.Ink;
import com.solvalio.android.pdf.annotations.RubberStamp;
import com.solvalio.android.pdfProcess.PDFDocument;
import com.solvalio.android.pdfViewer.fonts.StandardFontTF;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.util.OauthHelper;
import com.meltadex.android.syncadapter.DocumentContract;
import com.meltadex.android.util.DebugLog;
import com.meltadex.android.util.ImageDiskLruCacheResolver;
import com.meltadex.app.app.BuildConfig;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * ACRA configuration: a crash report is offered to the user in a dialog whose title, text, comment
 * prompt and toast come from these string resources.
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY",
        resDialogTitle = R.string.crash_title,
        resDialogText = R.string.crash_message,
        resDialogCommentPrompt = R.string.crash_comment,
        resDialogOkToast = R.string.crash_toast,
        mode = ReportingInteractionMode.DIALOG)
public class MeltaDexApplication extends MultiDexApplication {
    private static final String TAG = "MeltaDexApplication";

    public final static String ACCOUNT_TYPE = "meltadex.com";
    public static final String ACCOUNT = "dummyaccount";
    public static final String AUTHORITY = "com.meltadex.android.syncadapter.provider";
    private boolean m_logout = false;
    private boolean m_newDocument;
    private Ink m_Ink;
    private String m_offlineDocumentID;
    private RubberStamp m_RubberStamp;
    /**
     * Static so the token helpers can reach it; onCreate assigns it before upgradeToken and
     * backportToken, which dereference it without a null check.
     */
    private static AccountManager mAccountManager;
    /**
     * The set methods append to these two lists, and the two empty methods either trim each list
     * to its first entry or swap in new lists.
     */
    private ArrayList<Ink> m_InkList = new ArrayList<>();
    private ArrayList<Ink> initial_InkList = new ArrayList<>();
    private ArrayList<String> m_signers = new ArrayList<>();
    private ArrayList<String> m_emails = new ArrayList<>();
    private String m_newuser;
    private String m_firstimelogin;
    private HashMap<String, ArrayList<JSONObject>> pending_documents_hashmap = new HashMap<>();
    private ArrayList<JSONObject> json_objects = new ArrayList<>();
    private HashMap<String, ArrayList<JSONObject>> pending_new_documents_hashmap = new HashMap<>();
    private ArrayList<JSONObject> new_json_objects = new ArrayList<>();
    private HashMap<String, String> pending_new_documents_names_hashmap = new HashMap<>();
    private ArrayList<JSONObject> meta_documents = new ArrayList<>();
    private HashMap<String, String> document_timestamp = new HashMap<>();
    /**
     * Set at the start of onCreate, so getAppContext returns null until the Application has been
     * created.
     */
    private static Context appContext;

    private boolean m_saveSignatures;
    private boolean m_longFormdate;

    public static AccountManager getmAccountManager() {
        return mAccountManager;
    }

    public static void setmAccountManager(AccountManager mAccountManager) {
        MeltaDexApplication.mAccountManager = mAccountManager;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * True when an active network is connected or still connecting, so a request may still fail
     * right after; a null NetworkInfo, meaning no active network, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    public HashMap<String, String> getDocumentTimeStampHashMap() {
        return this.document_timestamp;
    }

    public void removeDocumentTimeStampHashMap(String documentID) {
        if (this.document_timestamp.containsKey(documentID)) {
            this.document_timestamp.remove(documentID);
        }
    }

    public void setDocumentTimeStampHashMap(String documenID, String mtime) {
        this.document_timestamp.put(documenID, mtime);
    }

    /**
     * Empties the current map before replacing it, so a reference taken earlier from
     * getDocumentTimeStampHashMap sees an empty map that later calls no longer change.
     */
    public void clearDocumentTimeStampHashMap() {
        this.document_timestamp.clear();
        this.document_timestamp = new HashMap<>();
    }

    public ArrayList<JSONObject> getMetaDocumentsArrayList() {
        return this.meta_documents;
    }

    /**
     * Adds the object to the in-memory list and appends its JSON text and a newline to meta.file,
     * one document per line. If the tmp directory is missing, both creating and writing the file
     * fail, the errors are only printed, and the list still keeps the entry. logOut's cleanup
     * deletes this file along with the rest of tmp.
     */
    public void setMetaDocumentsArrayList(JSONObject value) {
        this.meta_documents.add(value);
        File myfile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.meltadex.android/signnowdata/tmp/meta.file");
        if (!myfile.exists()) {
            try {
                myfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Writer output = null;
        try {
            // Append the document as one line
            output = new BufferedWriter(new FileWriter(myfile, true));
            output.write(value.toString());
            output.write("\n");
        } catch (Exception ex) {
            System.err.println("Error: " + ex);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    System.err.println("Error: " + e);
                }
            }
        }
    }

    /**
     * Copies the controller's access token, refresh token and username into MyPrefsFile under the
     * legacy keys and sets hasUpgraded, so upgradeToken will not import them again. Nothing is
     * written when the controller or its token is null.
     */
    public void backportToken() {
        ApiController controller = mAccountManager.getApiController();
        if (controller != null) {
            OauthToken token = controller.getToken();
            if (token != null) {
                SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor e = pref.edit();
                e.putString("oauth token", token.getAccessToken());
                e.putString("oauth refresh token", token.getRefreshToken());
                e.putString("username", mAccountManager.getApiController().getUsername());
                e.putBoolean("hasUpgraded", true);
                e.commit();
            }
        }
    }

    /**
     * When hasUpgraded is false and both legacy token strings exist, it wraps them in an
     * OauthToken for the controller, then sets hasUpgraded even if nothing was found. onCreate
     * calls it before backportToken; in the other order a present controller token would set
     * hasUpgraded first and the legacy keys would never be imported. Because logOut clears
     * MyPrefsFile, the check runs again on the next start.
     */
    private void upgradeToken() {
        SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean hasUpgraded = pref.getBoolean("hasUpgraded", false);
        if (!hasUpgraded) {
            String oldToken = pref.getString("oauth token", null);
            String oldRefreshToken = pref.getString("oauth refresh token", null);
            String username = pref.getString("username", null);

            if (oldToken != null && oldRefreshToken != null) {
                OauthToken newToken = new OauthToken(0, "bearer", oldToken, oldRefreshToken, "*");
                if (mAccountManager.getApiController() != null) {
                    mAccountManager.getApiController().setToken(this, newToken);
                }
            }
            pref.edit().putBoolean("hasUpgraded", true).commit();
        }
    }

    /**
     * On every call it cancels sync for the fixed sync account, deletes documents through the
     * by-owner URI, and tears down the OAuth helper, the API controller and the current account.
     * Only when exactly one account is registered does it also clear Apptentive payloads, wipe
     * local files, clear MyPrefsFile and delete through the logout URI.
     */
    public void logOut() {

        ContentResolver.cancelSync(new Account(ACCOUNT, ACCOUNT_TYPE), AUTHORITY);
        if (AccountManager.getInstance(getApplicationContext()).getAccounts().size() == 1) {

            //clear apptentive events
            Apptentive.getDatabase(this).deleteAllPayloads();

            // The file deletions run on their own thread and logOut does not wait for them, so
            // they may still be running after it returns.
            Thread mythread = new Thread(new Runnable() {
                public void run() {
                    try {
                        File mfile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.meltadex.android/signnowdata/tmp/signature.png");
                        if (mfile.exists()) {
                            mfile.delete();
                        }

                        File mDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.meltadex.android/signnowdata/tmp/");
                        if (mDir.exists()) {
                            // Only top-level entries go; File.delete fails on a non-empty
                            // subdirectory, which stays in place.
                            File files[] = mDir.listFiles();
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }

                        File cacheDir = getApplicationContext().getCacheDir();
                        // An IOException while deleting the cache directory skips deleting the
                        // files directory.
                        FileUtils.deleteDirectory(cacheDir);
                        File filesDir = getApplicationContext().getFilesDir();
                        FileUtils.deleteDirectory(filesDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            });
            mythread.start();

            // This also drops hasUpgraded and prefSaveSignature, so getSaveSignatures falls back
            // to its default of true.
            getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().clear().commit();
            this.getContentResolver().delete(DocumentContract.Document.CONTENT_URI_LOGOUT, null, null);
        }

        // The user is read before the controller is destroyed below; with a user the URI ends in
        // that user's id, otherwise the bare by-owner URI is used.
        User user = AccountManager.getInstance(this).getApiController().getUser();
        Uri uri = user != null
                //delete only own documents
                ? DocumentContract.Document.CONTENT_URI_BY_OWNER.buildUpon().appendPath(user.getId()).build()
                //delete all documents
                : DocumentContract.Document.CONTENT_URI_BY_OWNER.buildUpon().build();
        this.getContentResolver().delete(uri, null, null);

        OauthHelper.destroy();
        AccountManager.getInstance(getApplicationContext()).getApiController().destroy();
        AccountManager.getInstance(getApplicationContext()).removeCurrentAccount();


    }

    public void softLogout() {
    }


    /**
     * Only the in-memory list is emptied; lines already appended to meta.file stay on disk, and
     * references taken earlier see an empty list.
     */
    public void clearMetaDocumentsArrayList() {
        this.meta_documents.clear();
        this.meta_documents = new ArrayList<>();

    }

    public HashMap<String, ArrayList<JSONObject>> getPendingDocumentsArrayList() {
        return this.pending_documents_hashmap;
    }

    public boolean getLogout() {
        return this.m_logout;
    }

    public void setLogout(boolean logout) {
        this.m_logout = logout;
    }

    public String getFirstTimeLogin() {

        if (this.m_firstimelogin == null)
            this.m_firstimelogin = "";
        return this.m_firstimelogin;
    }

    public void setFirstTimeLogin(String firstimelogin) {
        this.m_firstimelogin = firstimelogin;
    }

    public String getNewUser() {
        return this.m_newuser;
    }

    public void setNewUser(String newuser) {
        this.m_newuser = newuser;
        DebugLog.d("MeltaDexApplication", "setNewUser == " + newuser);
    }

    @Deprecated
    public String getNewDocument() {
        return this.m_newDocument ? "1" : "0";
    }

    public boolean isNewDocument() {
        return this.m_newDocument;
    }

    @Deprecated
    public void setNewDocument(String newdocument) {
        // Only the exact string "1" sets the flag; "0", "true" or any other value clears it, and
        // null throws NullPointerException.
        this.m_newDocument = newdocument.equals("1");
    }

    public void setNewDocument(boolean isNewDocument) {
        this.m_newDocument = isNewDocument;
    }

    /**
     * Defaults to true when the key is absent, as on first install or after logOut.
     */
    public boolean getSaveSignatures() {

        SharedPreferences pref =
                getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        boolean ret = pref.getBoolean("prefSaveSignature", true);
        return ret;
    }

    public void setSaveSignatures(boolean value) {

        SharedPreferences pref =
                getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        pref.edit().putBoolean("prefSaveSignature", value).commit();
        DebugLog.d("MeltaDexApplication", "set saveSignature as" + value);
    }

    /**
     * Writes the current value, or the default true, back so the key exists in MyPrefsFile from
     * the first start on.
     */
    public void initSavedOptions() {
        this.setSaveSignatures(getSaveSignatures());
    }

    public boolean getLongFormDate() {
        return this.m_longFormdate;
    }

    /**
     * Held only in memory, so the flag is false again in every new process.
     */
    public void setLongFormDate(boolean value) {

        this.m_longFormdate = value;
    }

    public ArrayList<Ink> getInkArrayList() {
        return this.m_InkList;
    }

    /**
     * Appends rather than replaces, despite the name; setInitialInkArrayList does the same.
     */
    public void setInkArrayList(Ink signature) {
        this.m_InkList.add(signature);
    }

    public ArrayList<Ink> getInitialInkArrayList() {
        return this.initial_InkList;
    }

    public void setInitialInkArrayList(Ink signature) {
        this.initial_InkList.add(signature);
    }

    /**
     * Swaps in new lists instead of clearing, so lists obtained earlier from the getters keep
     * their entries. It also drops the phone signature.
     */
    public void setEmptyNoSaveSignature() {
        this.initial_InkList = new ArrayList<>();
        this.m_InkList = new ArrayList<>();
        this.m_Ink = null;
    }

    /**
     * Keeps only the first entry of each list when both are non-empty: inks [a, b] and initials
     * [c] become [a] and [c]. If either list is empty, both become new empty lists, so a lone ink
     * without an initial is dropped. The phone signature m_Ink is left as it is.
     */
    public void setEmptySaveSignature() {
        if (this.m_InkList == null)
            setEmptyNoSaveSignature();

        if (this.m_InkList.size() > 0 && this.initial_InkList.size() > 0) {
            // The first entries are saved before clear, because clear empties the same list
            // objects they come from.
            Ink m_InkList_element_0 = this.m_InkList.get(0);
            Ink initial_InkList_element_1 = this.initial_InkList.get(0);
            this.initial_InkList.clear();
            this.m_InkList.clear();
            setInitialInkArrayList(initial_InkList_element_1);
            setInkArrayList(m_InkList_element_0);
        } else {
            this.initial_InkList = new ArrayList<>();
            this.m_InkList = new ArrayList<>();
        }
    }

    public void setPhoneSaveSignature(Ink signature) {
        this.m_Ink = null;
        this.m_Ink = signature;
    }

    public Ink getPhoneSaveSignature() {
        return this.m_Ink;
    }

    public void emptyPhoneSaveSignature() {
        this.m_Ink = null;
    }

    public void setPhoneSaveSignatureImage(RubberStamp rubberstamp) {
        this.m_RubberStamp = null;
        this.m_RubberStamp = rubberstamp;
    }

    public RubberStamp getPhoneSaveSignatureImage() {
        return this.m_RubberStamp;
    }

    public void emptyPhoneSaveSignatureImage() {
        this.m_RubberStamp = null;
    }

    public ArrayList<String> getSignersArrayList() {
        return this.m_signers;
    }

    /**
     * Adds the signer only when no equal string is present, so there are no duplicates and
     * first-insertion order holds; setEmailsArrayList keeps the same rule.
     */
    public void setSignersArrayList(String signer) {
        if (!this.m_signers.contains(signer))
            this.m_signers.add(signer);
    }

    public void clearSignersArrayList() {
        this.m_signers = new ArrayList<>();
    }

    public ArrayList<String> getEmailsArrayList() {
        return this.m_emails;
    }

    public void setEmailsArrayList(String email) {
        if (!this.m_emails.contains(email))
            this.m_emails.add(email);
    }

    public void clearEmailsArrayList() {
        this.m_emails = new ArrayList<>();
    }

    /**
     * Any build type other than "release", not only debug, takes the 10-second cache expiration.
     * Fetched values are activated only when the task succeeds; a failed fetch leaves the values
     * that were already active in use.
     */
    public static void initRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        final Task<Void> fetchTask = !BuildConfig.BUILD_TYPE.equals("release")
                // fetch each 10 secs on debug builds
                ? remoteConfig.fetch(10)
                // fetch according to periodic settings
                : remoteConfig.fetch();

        fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        //initialize crash report sdk
        boolean crashlyticsEnabled = true;
        // crashlyticsEnabled is fixed at true, so the core is never disabled here.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(!crashlyticsEnabled)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build());

        //Initialize AndroidNetworking
        AndroidNetworking.initialize(getApplicationContext());

        mAccountManager = AccountManager.getInstance(this);
        upgradeToken();
        backportToken();
        PDFDocument.setKey("YOUR_SOLVALIO_LICENSE_KEY");
        StandardFontTF.mAssetMgr = getAssets();

        initJob();
        initRemoteConfig();
    }

    private void initJob(){
        //1. clean image disk cache.
        cleanOnlyOnceImageCache();
        //2. initSavedOptions .
        initSavedOptions();
    }

    /**
     * To clean image cache, this should be only once.
     *
     */
    private void cleanOnlyOnceImageCache(){
        // This uses its own preference file, so clearing MyPrefsFile at logOut does not reset the
        // flag. The flag is written only after a successful clean, so a failed attempt runs again
        // on the next start.
        SharedPreferences sharedPreference = getSharedPreferences("clean_images_cache",
                Context.MODE_PRIVATE);
        boolean flag = sharedPreference.getBoolean("flag", false);
        if(!flag){
            boolean isSuccess = ImageDiskLruCacheResolver.cleanImageCacheDir(this);
            if(isSuccess){
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("flag", true);
                editor.commit();
                DebugLog.d("TAG", "delete image cache success "+flag);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes outside the main dex can be
        // used from then on.
        MultiDex.install(this);
    }
}
