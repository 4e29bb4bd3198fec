/*
 * Binds a LinearLayout root to itself, as content, and to one required divider child. With a
 * single lookup, bind skips the labeled block and throws directly when the divider is missing,
 * naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class InviteAddCcDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View divider;

  private InviteAddCcDividerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull View divider) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteAddCcDividerBinding bind(@NonNull View rootView) {
    // content is the root cast, not a separate lookup, so content and getRoot are the same object.
    // A root that is not a LinearLayout fails here with ClassCastException before the divider
    // search.
    LinearLayout content = (LinearLayout) rootView;

    int id = R.id.divider_item_invites_add_cc;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new InviteAddCcDividerBinding((LinearLayout) rootView, content, divider);
  }
}
