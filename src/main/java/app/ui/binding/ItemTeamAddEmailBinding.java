package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for item_team_add_email: the "add email" row, a single {@link TextView}. */
public final class ItemTeamAddEmailBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemTeamAddEmailBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeamAddEmailBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemTeamAddEmailBinding((TextView) rootView);
    }
}
