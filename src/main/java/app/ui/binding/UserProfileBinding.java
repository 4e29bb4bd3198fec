/*
 * Binds a user profile layout: a LinearLayout root holding a photo and a user name. The layout
 * field is the root itself, cast again, so getRoot and layout return the same object. bind checks
 * the photo before the name and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/** View binding for the user profile view markup. */
public final class UserProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView userName;

    private UserProfileBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView photo,
            @NonNull LinearLayout layout,
            @NonNull TextView userName
    ) {

        this.rootView = rootView;
        this.photo = photo;
        this.layout = layout;
        this.userName = userName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull View rootView) {

        ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_profile_photo);
        if (photo == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iv_profile_photo);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast here, between the two lookups. A root that is not a LinearLayout throws
        // ClassCastException after the photo is found but before the name is checked.
        LinearLayout layout = (LinearLayout) rootView;

        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
        if (userName == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_user_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The same root is cast again for the private field, so rootView and layout hold one
        // object.
        return new UserProfileBinding((LinearLayout) rootView, photo, layout, userName);
    }
}
