package com.meltadex.android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.meltadex.android.R;

/**
 * View binding for layout_toolbar: a toolbar that is the whole layout.
 */
public final class LayoutToolbarBinding implements ViewBinding {
    @NonNull private final MaterialToolbar rootView;


    private LayoutToolbarBinding(
        @NonNull MaterialToolbar rootView
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialToolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View rootView) {
        return new LayoutToolbarBinding((MaterialToolbar) rootView);
    }
}
