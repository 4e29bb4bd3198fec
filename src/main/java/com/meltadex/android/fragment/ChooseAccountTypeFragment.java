/*
 * Dialog asking the user to choose a solo, team or corporate account type from three buttons in an
 * inflated layout. Each choice is reported to the parent that implements
 * AccountTypeSelectionListener. The dialog title comes from the arguments set by newInstance. The
 * dialog does not dismiss itself after a choice.
 */
package com.meltadex.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.meltadex.android.R;
import com.meltadex.android.model.PardotFormData;
import com.meltadex.android.util.FragmentUtils;

public class ChooseAccountTypeFragment extends DialogFragment {

    private static final String ARG_TITLE = "ARG_TITLE";

	/**
	 * Use this factory: onCreateDialog reads ARG_TITLE from the arguments, which are null if the
	 * fragment is constructed directly.
	 */
	public static ChooseAccountTypeFragment newInstance(String title) {
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		ChooseAccountTypeFragment frag = new ChooseAccountTypeFragment();
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * One listener serves all three buttons, and the clicked view's id picks the type. Any other
	 * id reports nothing.
	 */
	private View.OnClickListener mChoiceListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.subscription_solo)
				FragmentUtils.getParent(ChooseAccountTypeFragment.this, AccountTypeSelectionListener.class).onAccountTypeSelected(PardotFormData.AccountType.SOLO);
			if (v.getId() == R.id.subscription_team)
				FragmentUtils.getParent(ChooseAccountTypeFragment.this, AccountTypeSelectionListener.class).onAccountTypeSelected(PardotFormData.AccountType.TEAM);
			if (v.getId() == R.id.subscription_corp)
				FragmentUtils.getParent(ChooseAccountTypeFragment.this, AccountTypeSelectionListener.class).onAccountTypeSelected(PardotFormData.AccountType.CORP);
		}
	}; 
	
	private void initViews(View rootView) {
		Button soloType = (Button) rootView.findViewById(R.id.subscription_solo);
		Button teamType = (Button) rootView.findViewById(R.id.subscription_team);
		Button corpType = (Button) rootView.findViewById(R.id.subscription_corp);
		
		soloType.setOnClickListener(mChoiceListener);
		teamType.setOnClickListener(mChoiceListener);
		corpType.setOnClickListener(mChoiceListener);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated with a null parent because the AlertDialog hosts the view.
		View layout = getActivity().getLayoutInflater().inflate(R.layout.frag_choose_account_type, null);
		initViews(layout);
		Dialog d = builder
					.setView(layout)
					.setTitle(getArguments().getString(ARG_TITLE))
					.create();
		
		return d;
	}
	
	/**
	 * Must be implemented by the parent that FragmentUtils.getParent resolves.
	 */
	public interface AccountTypeSelectionListener{
		public void onAccountTypeSelected(PardotFormData.AccountType type);
	}
	
}
