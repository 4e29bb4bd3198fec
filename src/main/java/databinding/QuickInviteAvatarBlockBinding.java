package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for quick_invite_avatar_block: the outline and the initials of a role avatar.
 */
public final class QuickInviteAvatarBlockBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final View avatarOutline;
    @NonNull public final TextView initialsView;

    private QuickInviteAvatarBlockBinding(
        @NonNull FrameLayout rootView,
        @NonNull View avatarOutline,
        @NonNull TextView initialsView
    ) {
        this.rootView = rootView;
        this.avatarOutline = avatarOutline;
        this.initialsView = initialsView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickInviteAvatarBlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar_outline;
            View avatarOutline = ViewBindings.findChildViewById(rootView, id);
            if (avatarOutline == null) {
                break missingId;
            }

            id = R.id.initials_view;
            TextView initialsView = ViewBindings.findChildViewById(rootView, id);
            if (initialsView == null) {
                break missingId;
            }

            return new QuickInviteAvatarBlockBinding((FrameLayout) rootView, avatarOutline, initialsView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
