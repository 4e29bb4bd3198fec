/*
 * Sign-in form fragment. It checks the email and password locally, then runs UserLoader in the
 * background to log in or create the account. It turns the integer result of the loader into UI
 * feedback through the parent's SignInFragmentCallback. The email, the password and the loader's
 * argument bundle are saved across recreation, and a login still pending at save time is rerun in
 * onCreate. initViews must run before initListeners and attemptLogin, which use the views it looks
 * up. All dialogs share one child-fragment tag so onErrorDismissed can remove them.
 */
package com.meltadex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.meltadex.android.EmailValidator;
import com.meltadex.android.R;
import com.meltadex.android.MeltaDexApplication;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.loader.UserLoader;
import com.meltadex.android.util.FragmentUtils;

public class AuthFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Integer>, ErrorDialogFragment.OnErrorDismissedCallback {
    protected static final String TAG = "AuthFragment";

    /**
     * The same id is used to restart the loader in onCreate and attemptLogin and to destroy it in
     * onLoadFinished.
     */
    protected static final int LOADER_ID_USER_LOADER = 1;

    protected static final String ARG_EMAIL = "ARG_EMAIL";
    protected static final String ARG_PASSWORD = "ARG_PASSWORD";
    protected static final String ARG_ACCOUNT_TYPE = "ARG_ACCOUNT_TYPE";
    /**
     * Key under which mLoaderArguments is saved. A non-null bundle on restore means a login was
     * still running.
     */
    protected static final String ARG_LOADER_BUNDLE = "ARG_LOADER_BUNDLE";
    /**
     * When this argument is true, attemptLogin does a soft logout of the current session before
     * starting the loader.
     */
    protected static final String ARG_ADD_ACCOUNT_MODE = "ARG_ADD_ACCOUNT_MODE";

    /**
     * One tag for every dialog, so onErrorDismissed finds whichever one is currently shown.
     */
    protected static final String ERROR_DIALOG_FRAGMENT_TAG = "ERROR_DIALOG_FRAGMENT_TAG";

    // Values for password being entered so we can restore the state after a screen orientation change
    protected String mEmail;
    protected String mPassword;

    // UI references.
    protected EditText mEmailView;
    protected EditText mPasswordView;
    private Button mSignInButton;
    private Object mLoaderData;

    private EmailValidator mEmailValidator;

    public interface SignInFragmentCallback {

        public void onCreateAccountClicked(String email, String password);

        public void success();

        public void failure();

        public void showProgress(boolean show, String text);
    }

    private ApiController mApiController;
    /**
     * Non-null only between attemptLogin starting the loader and onLoadFinished clearing it.
     */
    protected Bundle mLoaderArguments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A ClassCastException from resolving the parent is rethrown with the activity named.
            // A wrongly wired host then fails at attach, not at the first callback.
            FragmentUtils.getParent(this, SignInFragmentCallback.class);
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement SignInFragmentCallback");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "in onCreate()");
        super.onCreate(savedInstanceState);

        // On first creation the prefilled email and password come from the fragment arguments,
        // which must have been set.
        if (savedInstanceState == null) {
            // Get arguments that were put into this fragment when we created it.
            mEmail = getArguments().getString(ARG_EMAIL);
            mPassword = getArguments().getString(ARG_PASSWORD);
        } else {
            Log.d(TAG, "in restoring saved instance");
            // Missing saved values default to empty strings, not null.
            mEmail = savedInstanceState.getString(ARG_EMAIL, "");
            mPassword = savedInstanceState.getString(ARG_PASSWORD, "");
            mLoaderArguments = savedInstanceState.getBundle(ARG_LOADER_BUNDLE);
            if (mLoaderArguments != null) {
                Log.d(TAG, "in mLoaderArguments is not null");
                // The pending login is rerun with the same credentials, and forceLoad starts it at
                // once.
                getLoaderManager().restartLoader(LOADER_ID_USER_LOADER, mLoaderArguments, this)
                        .forceLoad();
            }
        }

        mApiController = AccountManager.getInstance(getActivity()).getApiController();
        mEmailValidator = new EmailValidator();
    }

    protected void initViews(View view) {
        // Fields are filled from mEmail and mPassword so prefilled or restored values reappear.
        mEmailView = (EditText) view.findViewById(R.id.email);
        mEmailView.setText(mEmail);

        mPasswordView = (EditText) view.findViewById(R.id.password);
        mPasswordView.setText(mPassword);

        mSignInButton = (Button) view.findViewById(R.id.sign_in_button);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "in onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Values are read from the views, not the fields, so edits not yet submitted survive. Both
        // are null if the views were never created.
        outState.putString(ARG_EMAIL, getEmailAddress());
        outState.putString(ARG_PASSWORD, getPassword());
        outState.putBundle(ARG_LOADER_BUNDLE, mLoaderArguments);

        Log.d(TAG, outState.keySet().toString());
    }

    protected void initListeners() {
        mPasswordView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        // Either the custom login IME action or IME_NULL (the enter key) submits.
                        // Unlike the button, this path does not check network availability first.
                        if (id == R.id.login || id == EditorInfo.IME_NULL) {
                            attemptLogin(new Bundle(), null);
                            return true;
                        }
                        return false;
                    }
                });

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, a dialog is shown and no loader is started.
                if (((MeltaDexApplication) getActivity().getApplicationContext()).isNetworkAvailable()) {
                    attemptLogin(new Bundle(), null);
                } else {
                    ErrorDialogFragment.newInstance(R.string.error_message_no_network).show(
                            getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                }
            }
        });
    }

    /**
     * @return the emailValidator
     */
    public EmailValidator getEmailValidator() {
        return mEmailValidator;
    }

    public ApiController getApiController() {
        return mApiController;
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "in onCreateLoader");
        // args is the bundle built in attemptLogin, carrying "ARG_USERNAME" and ARG_PASSWORD.
        return new UserLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer result) {
        Log.d(TAG, "in onLoadFinished");

        // we got the data, stop/reset the loader
        loader.reset();
        // Clearing this keeps onSaveInstanceState from saving a finished login, which onCreate
        // would otherwise rerun.
        mLoaderArguments = null;

        // If the fragment is no longer added, the result is dropped, though the pending arguments
        // were already cleared above.
        if (isAdded()) {
            getLoaderManager().destroyLoader(loader.getId());

            // Result codes reported by the user loader
            switch (result) {
                // -1 reports the parent's success. Each other listed code hides progress and shows
                // feedback. A code not listed here leaves the progress shown.
                case -1:
                    // Signed in
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).success();
                    break;
                // Verification required: the user is told a verification email has been sent.
                case 7:
                    ErrorDialogFragment
                            .newInstance(
                                    "We have emailed you a link to verify your email address before you can continue.\nPlease check your email.")
                            .show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    FragmentUtils.getParent(this, SignInFragmentCallback.class)
                            .showProgress(false, null);
                    break;
                case 3:
                    // Network error
                    ErrorDialogFragment.newInstance(R.string.error_message_no_network).show(
                            getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    FragmentUtils.getParent(this, SignInFragmentCallback.class)
                            .showProgress(false, null);
                    break;
                // Generic sign-in failure; the analytics event is logged only here and for code 2.
                case 4:
                    ErrorDialogFragment
                            .newInstance(
                                    "An error occurred when signing you in.  Please check your username and password, and try again.")
                            .show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    FragmentUtils.getParent(this, SignInFragmentCallback.class)
                            .showProgress(false, null);
                    FlurryAgent.logEvent("LOGGED_IN_FAILED");
                    break;
                // The reverify dialog gets mEmail along with the message.
                case 6:
                    EmailReverifyDialog
                            .newInstance(
                                    "Your email address is not yet verfied.\nPlease check your email account for the verification link.",
                                    mEmail)
                            .show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    FragmentUtils.getParent(this, SignInFragmentCallback.class)
                            .showProgress(false, null);
                    break;
                // This code marks the password field with an error instead of opening a dialog.
                case 2:
                    // Incorrect password
                    mPasswordView.setError(getString(R.string.error_incorrect_password));
                    mPasswordView.requestFocus();
                    FragmentUtils.getParent(this, SignInFragmentCallback.class)
                            .showProgress(false, null);
                    FlurryAgent.logEvent("LOGGED_IN_FAILED_INCORRECT_PASSWORD");
                    break;
                // Invalid email reported by the loader, separate from the local check in
                // attemptLogin.
                case 5:
                    ErrorDialogFragment.newInstance("The email address you have entered is not valid.").show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT_TAG);
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {
    }

    /**
     * Attempts to sign in or register the account specified by the loginData form. If there are
     * form errors (invalid email, missing fields, etc.), the errors are presented and no actual
     * login attempt is made.
     */
    public void attemptLogin(Bundle args, String type) {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the earliest possible time.
        mEmail = getEmailAddress();
        mPassword = getPassword();

        // Both checks always run so both fields can show errors. The email check runs last, so if
        // both fail, focus lands on the email field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid username address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!getEmailValidator().validate(mEmail)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Hide keyboard if open
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);

            // Show a progress spinner, and kick off a background task to
            // perform the user registration/loginData attempt.
            if (type != null && type.equals(getString(R.string.create_account))) {
                FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(true,
                        getString(R.string.create_account_progress));
            } else {
                FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(true,
                        getString(R.string.login_progress_signing_in));
            }

            args.putString(ARG_PASSWORD, mPassword);
            args.putString("ARG_USERNAME", mEmail);

            // The same bundle is kept so onSaveInstanceState can persist it while the login runs.
            mLoaderArguments = args;

            if (getArguments().getBoolean(ARG_ADD_ACCOUNT_MODE))
                ((MeltaDexApplication) getActivity().getApplication()).softLogout();

            // restartLoader replaces any earlier loader with this id, and forceLoad begins loading
            // immediately.
            getLoaderManager().restartLoader(LOADER_ID_USER_LOADER, args, this).forceLoad();
        }
    }

    protected String getEmailAddress() {
        // Returns null when the view is not yet inflated. TextUtils.isEmpty treats that as empty.
        return mEmailView != null && mEmailView.getText() != null ? mEmailView.getText()
                .toString() : null;
    }

    protected String getPassword() {
        return mPasswordView != null && mPasswordView.getText() != null ? mPasswordView.getText()
                .toString() : null;
    }

    @Override
    public void onErrorDismissed() {
        // Removes the tagged dialog if it is still attached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ERROR_DIALOG_FRAGMENT_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
