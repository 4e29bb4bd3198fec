/*
 * Finds a fragment's callback target: the parent fragment if it is an instance of the given type,
 * otherwise the hosting activity if it is, otherwise null.
 */
package com.meltadex.android.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentUtils {

    public static <T> T getParent(Fragment frag, Class<T> callbackInterface) {
        Object callback = frag.getParentFragment();

        if (callback == null || !callbackInterface.isInstance(callback)) {
            FragmentActivity activity = frag.getActivity();
            if (activity != null && callbackInterface.isInstance(activity))
                callback = activity;
            else
                callback = null;
        }

        return (T) callback;
    }

}
