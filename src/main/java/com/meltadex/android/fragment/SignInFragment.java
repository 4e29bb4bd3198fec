/*
 * Sign-in screen built on AuthFragment that can skip the form when a session already exists. In
 * onCreate, when the API controller holds a token and the fragment is not in add-account mode, it
 * either reports success to its parent straight away or starts loader 1 and shows a progress
 * message. View setup runs in order: onCreateView inflates the layout and initViews finds the
 * buttons, then onViewCreated attaches listeners, which needs those buttons found first. Button
 * clicks and the auto sign-in outcome go to a SignInFragmentCallback parent found through
 * FragmentUtils.getParent.
 */
package com.meltadex.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.meltadex.android.R;
import com.meltadex.android.api.server.ServerConfiguration;
import com.meltadex.android.util.FragmentUtils;

public class SignInFragment extends AuthFragment {
    private static final String TAG = "SignInFragment";

    protected Button mCreateAccountButton;

    private Button mForgotPasswordButton;

    /**
     * The argument keys are string literals, so "ARG_ADD_ACCOUNT_MODE" here must match the key
     * read in onCreate.
     */
    public static SignInFragment newInstance(boolean isAddAccountMode, String email) {
        final SignInFragment fragment = new SignInFragment();
        final Bundle args = new Bundle();
        args.putBoolean("ARG_ADD_ACCOUNT_MODE", isAddAccountMode);
        args.putString("ARG_EMAIL", email);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // auto sign in only if token is not null and its not add account mode
        // otherwise go to login screen
        if (getApiController() != null
                && getApiController().getToken() != null
                && !getArguments().getBoolean("ARG_ADD_ACCOUNT_MODE")) {

            // Success is reported without a request only if username, user and root folder are all
            // cached and the token needs no refresh; if any is null, or shouldRefreshToken returns
            // true, the loader path runs instead.
            if (getApiController().getUsername() != null
                    && getApiController().getUser() != null
                    && getApiController().getRootFolder() != null
                    && !getApiController().shouldRefreshToken()) {
                FragmentUtils.getParent(this, SignInFragmentCallback.class).success();
            }
            else {
                // make automatic API requests only when token is available and
                // we're not in add account-mode
                getLoaderManager().initLoader(1, null, this);
                // Progress is shown while loader 1, with this fragment as its callbacks, carries
                // out the sign-in.
                FragmentUtils.getParent(this, SignInFragmentCallback.class)
                        .showProgress(true, getString(R.string.login_progress_signing_in));
            }
        }
        Log.d(TAG, "in onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_sign_in, null, false);
        initViews(view);

        Log.d(TAG, "in onCreateView()");
        return view;
    }

    @Override
    public void initViews(View view) {
        // The superclass runs first so its own views, such as the email and password fields used
        // by the listeners, are found before this class adds its buttons.
        super.initViews(view);
        mForgotPasswordButton = (Button) view.findViewById(R.id.forgot_password_button);
        mCreateAccountButton = (Button) view.findViewById(R.id.create_account_button);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because the buttons are only assigned once onCreateView has
        // called initViews.
        initListeners();
        Log.d(TAG, "in onViewCreated()");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mCreateAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text is copied into the inherited mEmail and mPassword and
                // passed to the parent, so what the user typed carries over to account creation.
                mEmail = mEmailView.getText().toString();
                mPassword = mPasswordView.getText().toString();
                FragmentUtils.getParent(SignInFragment.this, SignInFragmentCallback.class)
                        .onCreateAccountClicked(mEmail, mPassword);
            }
        });

        mForgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();

            }
        });
    }

    /**
     * Launch the browser on the forgot password page.
     *
     */
    private void forgotPassword() {
        // Open forgot password page in the browser.
        Uri uri = Uri.parse("" + ServerConfiguration.getLinkBaseUrl(getActivity())
                + getString(R.string.forgot_password_url));

        // The URI is the server's link base URL followed by the forgot-password path resource;
        // ACTION_VIEW lets the system pick an app, usually a browser, to open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

        // The analytics event is logged after the browser intent is started.
        FlurryAgent.logEvent("FORGOT_PASSWORD_VIEWED");
    }
}
