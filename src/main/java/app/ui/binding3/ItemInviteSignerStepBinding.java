package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_invite_signer_step: one signing step with its title, its rows and the controls to add a viewer or a copy.
 */
public final class ItemInviteSignerStepBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView titleView;
    @NonNull public final ImageView emptyView;
    @NonNull public final TextView countView;
    @NonNull public final RecyclerView list;
    @NonNull public final LinearLayout listContainer;
    @NonNull public final LinearLayout headerContainer;

    private ItemInviteSignerStepBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView titleView,
        @NonNull ImageView emptyView,
        @NonNull TextView countView,
        @NonNull RecyclerView list,
        @NonNull LinearLayout listContainer,
        @NonNull LinearLayout headerContainer
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.emptyView = emptyView;
        this.countView = countView;
        this.list = list;
        this.listContainer = listContainer;
        this.headerContainer = headerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInviteSignerStepBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.step_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.step_remove;
            ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.step_move_signer_here;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.step_signers;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.step_add_viewer;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.step_add_cc;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            return new ItemInviteSignerStepBinding((LinearLayout) rootView, titleView, emptyView, countView, list, listContainer, headerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
