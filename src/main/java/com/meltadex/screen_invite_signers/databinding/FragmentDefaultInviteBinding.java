package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for fragment_default_invite: the list of signing steps.
 */
public final class FragmentDefaultInviteBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final RecyclerView recyclerView;

    private FragmentDefaultInviteBinding(
        @NonNull FrameLayout rootView,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDefaultInviteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.invite_steps;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentDefaultInviteBinding((FrameLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
