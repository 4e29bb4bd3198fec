package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

/**
 * View binding for item_quick_invite_role: the role avatar, the role name and the contact field of one role row.
 */
public final class QuickInviteRoleItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final QuickInviteAvatarBlockBinding avatarBlock;
    @NonNull public final TextView hintView;
    @NonNull public final TextInputLayout inputLayout;
    @NonNull public final TextInputEditText input;

    private QuickInviteRoleItemBinding(
        @NonNull LinearLayout rootView,
        @NonNull QuickInviteAvatarBlockBinding avatarBlock,
        @NonNull TextView hintView,
        @NonNull TextInputLayout inputLayout,
        @NonNull TextInputEditText input
    ) {
        this.rootView = rootView;
        this.avatarBlock = avatarBlock;
        this.hintView = hintView;
        this.inputLayout = inputLayout;
        this.input = input;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickInviteRoleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar_block;
            View avatarBlock = ViewBindings.findChildViewById(rootView, id);
            if (avatarBlock == null) {
                break missingId;
            }
            QuickInviteAvatarBlockBinding binding_avatarBlock = QuickInviteAvatarBlockBinding.bind(avatarBlock);

            id = R.id.hint_view;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.input;
            TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            return new QuickInviteRoleItemBinding((LinearLayout) rootView, binding_avatarBlock, hintView, inputLayout, input);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
