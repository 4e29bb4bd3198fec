package com.meltadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for activity_decline: the decline message input.
 */
public final class ActivityDeclineBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final EditText etDeclineMessage;

    private ActivityDeclineBinding(
        @NonNull LinearLayout rootView,
        @NonNull EditText etDeclineMessage
    ) {
        this.rootView = rootView;
        this.etDeclineMessage = etDeclineMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeclineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_decline_message;
            EditText etDeclineMessage = ViewBindings.findChildViewById(rootView, id);
            if (etDeclineMessage == null) {
                break missingId;
            }

            return new ActivityDeclineBinding((LinearLayout) rootView, etDeclineMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
