/*
 * Declares an empty dialog fragment that adds nothing to DialogFragment.
 */
package com.meltadex.android.fragment;

import androidx.fragment.app.DialogFragment;

public class ChooseFolderDialogFragment extends DialogFragment {
}
