package com.meltadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for view_empty_folder_new_ui, a merge layout: the root is the empty folder view it
 * was inflated into.
 */
public final class ViewEmptyFolderNewUiBinding implements ViewBinding {
    @NonNull private final View rootView;

    @NonNull public final ImageView emptyFolderImage;
    @NonNull public final TextView emptyFolderEmptySubTitle;
    @NonNull public final TextView emptyFolderEmptyTitle;
    @NonNull public final Button emptyFolderButton;

    private ViewEmptyFolderNewUiBinding(
        @NonNull View rootView,
        @NonNull ImageView emptyFolderImage,
        @NonNull TextView emptyFolderEmptySubTitle,
        @NonNull TextView emptyFolderEmptyTitle,
        @NonNull Button emptyFolderButton
    ) {
        this.rootView = rootView;
        this.emptyFolderImage = emptyFolderImage;
        this.emptyFolderEmptySubTitle = emptyFolderEmptySubTitle;
        this.emptyFolderEmptyTitle = emptyFolderEmptyTitle;
        this.emptyFolderButton = emptyFolderButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEmptyFolderNewUiBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.empty_folder_image;
            ImageView emptyFolderImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyFolderImage == null) {
                break missingId;
            }

            id = R.id.empty_folder_empty_sub_title;
            TextView emptyFolderEmptySubTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyFolderEmptySubTitle == null) {
                break missingId;
            }

            id = R.id.empty_folder_empty_title;
            TextView emptyFolderEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyFolderEmptyTitle == null) {
                break missingId;
            }

            id = R.id.empty_folder_button;
            Button emptyFolderButton = ViewBindings.findChildViewById(rootView, id);
            if (emptyFolderButton == null) {
                break missingId;
            }

            return new ViewEmptyFolderNewUiBinding(rootView, emptyFolderImage,
                emptyFolderEmptySubTitle, emptyFolderEmptyTitle, emptyFolderButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
