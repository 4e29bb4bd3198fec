package com.meltadex.android.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Has no behaviour of its own beyond DialogFragment.
 */
public class ChooseFolderDialogFragment extends DialogFragment {
}
