package com.meltadex.android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for view_text_tool, a merge layout: the root is the text tool view it was inflated into.
 */
public final class ViewTextToolBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final TextView textTv;

    private ViewTextToolBinding(@NonNull View rootView, @NonNull TextView textTv) {
        this.rootView = rootView;
        this.textTv = textTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextToolBinding bind(@NonNull View rootView) {
        int id = R.id.text_tv;
        TextView textTv = ViewBindings.findChildViewById(rootView, id);
        if (textTv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ViewTextToolBinding(rootView, textTv);
    }
}
