package com.meltadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for view_instrument_item, a merge layout: the root is the view it was inflated into.
 */
public final class ViewInstrumentItemBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final ImageView icon;
    @NonNull public final TextView name;

    private ViewInstrumentItemBinding(
        @NonNull View rootView,
        @NonNull ImageView icon,
        @NonNull TextView name
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInstrumentItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.instrument_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.instrument_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new ViewInstrumentItemBinding(rootView, icon, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
