/*
 * Collects sign-up details and runs account creation through the auth flow inherited from
 * AuthFragment. newInstance stores the email, password and account type in the arguments.
 * onCreateView binds five extra profile fields, and attemptLogin reads them together with the
 * stored account type. Each attempt first adds a child PardotFormSubmissionFragment carrying the
 * typed details, then marks the login arguments as a create-account request and hands them to the
 * parent class. onLoadFinished turns the loader's integer result into an email-field error or an
 * error dialog, and hides the progress shown through the parent callback.
 */
package com.meltadex.android.fragment;

import android.os.Bundle;
import androidx.loader.content.Loader;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.meltadex.android.R;
import com.meltadex.android.model.PardotFormData;
import com.meltadex.android.util.FragmentUtils;

public class CreateAccountFragment extends AuthFragment {


    private static final String FRAGMEENT_TAG_PARDOT_SUBMISSION = "FRAGMEENT_TAG_PARDOT_SUBMISSION";


    private EditText mFirstNameView;
    private EditText mLastNameView;
    private EditText mCompanyView;
    private EditText mPhoneView;
    private EditText mJobTitleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The account type is stored with putSerializable, so the enum comes back through
     * getSerializable in attemptLogin. The email and password keys are only written here.
     */
    public static CreateAccountFragment newInstance(String email, String password, PardotFormData.AccountType accountType) {
        CreateAccountFragment frag = new CreateAccountFragment();
        Bundle args = new Bundle();

        args.putString("ARG_EMAIL", email);
        args.putString("ARG_PASSWORD", password);
        args.putSerializable("ARG_ACCOUNT_TYPE", accountType);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The parent class's initViews receives the whole
        // tree before the profile fields are looked up.
        View view = inflater.inflate(R.layout.frag_create_user, null, false);

        initViews(view);
        mFirstNameView = (EditText)view.findViewById(R.id.first_name);
        mLastNameView = (EditText)view.findViewById(R.id.last_name);
        mCompanyView = (EditText)view.findViewById(R.id.company);
        mPhoneView = (EditText)view.findViewById(R.id.phone);
        mJobTitleView = (EditText)view.findViewById(R.id.job_title);

        TextView terms = (TextView)view.findViewById(R.id.terms_text);

        // LinkMovementMethod makes links inside the terms text respond to taps instead of being
        // shown as plain text.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after the view exists and super.onViewCreated has run.
        initListeners();
    }

    /**
     * The type passed in is not used; the parent always receives the create_account string
     * instead. PardotFormData is built in this order: the stored account type, the email from
     * getEmailAddress, first name, last name, phone, company and job title.
     */
    @Override
    public void attemptLogin(Bundle args, String type) {

        PardotFormData formData = new PardotFormData((PardotFormData.AccountType)getArguments().getSerializable("ARG_ACCOUNT_TYPE"),
                getEmailAddress(), mFirstNameView.getText().toString(), mLastNameView.getText().toString(),
                mPhoneView.getText().toString(), mCompanyView.getText().toString(), mJobTitleView.getText().toString());
        // The submission fragment is added as a child with no container under
        // FRAGMEENT_TAG_PARDOT_SUBMISSION. It is added before the login starts, so it is in place
        // regardless of what the loader later reports. Each attempt adds another child under the
        // same tag.
        getChildFragmentManager().beginTransaction().add(PardotFormSubmissionFragment.newInstance(formData), FRAGMEENT_TAG_PARDOT_SUBMISSION)
                .commit();
        // The create flag and both names go into the caller's own Bundle, which is then passed on
        // to super.attemptLogin.
        args.putBoolean("ARG_CREATE_ACCOUNT", true);
        args.putString("ARG_FIRST_NAME", mFirstNameView.getText().toString());
        args.putString("ARG_LAST_NAME", mLastNameView.getText().toString());

        super.attemptLogin(args, getString(R.string.create_account));
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer result) {
        Log.d("AuthFragment", "in onLoadFinished");

        // The loader is reset and destroyed once its result is read, so a later attempt starts a
        // fresh load instead of redelivering this result; the finished attempt is not restarted
        // on restore.
        loader.reset();
        mLoaderArguments = null;

        // Everything below needs the fragment attached: getLoaderManager, getString and
        // getChildFragmentManager. A result that arrives after detach is dropped once the reset
        // above has run.
        if (isAdded()) {
            getLoaderManager().destroyLoader(loader.getId());

            // Each handled case ends by calling showProgress(false, null) on the
            // SignInFragmentCallback parent. A result with no case here, such as 0 or 1, leaves
            // the progress state untouched by this method.
            switch (result){
                // Results -1 and 2 share one branch. Instead of opening a dialog, it puts the
                // error on the email field and moves focus there.
                case -1:
                case 2:
                    mEmailView.setError(getString(R.string.error_email_already_exist));
                    mEmailView.requestFocus();
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);

                    FlurryAgent.logEvent("REGISTER_FAILED_Exist_Email");

                    break;

                case 3:
                    ErrorDialogFragment.newInstance(R.string.error_message_no_network).show(getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);
                    break;

                case 5:
                    ErrorDialogFragment.newInstance("The email address you have entered is not valid.").show(getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);
                    break;

                // Only this case uses EmailReverifyDialog, which adds a button that resends
                // verification to mEmail.
                case 6:
                    EmailReverifyDialog.newInstance("Your email address is not yet verfied.\n" +
                            "Please check your email account for the verification link.", mEmail).show(getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);

                    break;

                case 7:

                    ErrorDialogFragment.newInstance("We have emailed you a link to verify your email address before you can continue.\n" +
                            "Please check your email.").show(getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");

                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);

                    break;
                case 8:
                    ErrorDialogFragment.newInstance("You already have an account through your company,  please use your company email and password to login").show(
                            getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);

                    FlurryAgent.logEvent("REGISTER_FAILED_COMPANY_ACCOUNT");

                    break;
                case 4:
                    ErrorDialogFragment.newInstance("An error occurred when create the account").show(getChildFragmentManager(), "ERROR_DIALOG_FRAGMENT_TAG");
                    FragmentUtils.getParent(this, SignInFragmentCallback.class).showProgress(false, null);

                    FlurryAgent.logEvent("REGISTER_FAILED");

                    break;

            }



        }
    }



}
