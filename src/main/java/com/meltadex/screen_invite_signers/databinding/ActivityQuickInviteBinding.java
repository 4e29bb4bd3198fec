package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.screen_invite_signers.views.QIChipInputLayout;
import com.meltadex.views.SnActionFooter;

/**
 * View binding for activity_quick_invite: the role list, the chip input of free-form recipients (in its layout) and the footer.
 */
public final class ActivityQuickInviteBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout chipsLayout;
    @NonNull public final QIChipInputLayout chipInput;
    @NonNull public final SnActionFooter footer;

    private ActivityQuickInviteBinding(
        @NonNull LinearLayout rootView,
        @NonNull RecyclerView recyclerView,
        @NonNull LinearLayout chipsLayout,
        @NonNull QIChipInputLayout chipInput,
        @NonNull SnActionFooter footer
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.chipsLayout = chipsLayout;
        this.chipInput = chipInput;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQuickInviteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.chips_layout;
            LinearLayout chipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (chipsLayout == null) {
                break missingId;
            }

            id = R.id.chip_input;
            QIChipInputLayout chipInput = ViewBindings.findChildViewById(rootView, id);
            if (chipInput == null) {
                break missingId;
            }

            id = R.id.footer;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            return new ActivityQuickInviteBinding((LinearLayout) rootView, recyclerView, chipsLayout, chipInput, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
