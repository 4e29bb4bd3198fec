package com.meltadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * View binding for activity_who_needs_to_sign: the toolbar, the list of roles and the footer.
 */
public final class ActivityWhoNeedsToSignBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final LayoutToolbarBinding toolbar;
    @NonNull public final RecyclerView recipientsList;
    @NonNull public final SnActionFooter footer;

    private ActivityWhoNeedsToSignBinding(
        @NonNull LinearLayout rootView,
        @NonNull LayoutToolbarBinding toolbar,
        @NonNull RecyclerView recipientsList,
        @NonNull SnActionFooter footer
    ) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recipientsList = recipientsList;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWhoNeedsToSignBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The toolbar is an included layout, bound by its own binding.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

            id = R.id.recipients_list;
            RecyclerView recipientsList = ViewBindings.findChildViewById(rootView, id);
            if (recipientsList == null) {
                break missingId;
            }

            id = R.id.footer;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            return new ActivityWhoNeedsToSignBinding((LinearLayout) rootView, toolbarBinding, recipientsList, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
