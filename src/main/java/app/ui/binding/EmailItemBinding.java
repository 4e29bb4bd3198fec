/*
 * Binds an email row whose FrameLayout root holds a remove icon and a custom text-with-hint view.
 * bind finds the two children by id and returns the binding when both exist; otherwise it throws a
 * NullPointerException that names the absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.SnTextWithHint;

public final class EmailItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView removeEmail;

  /**
   * Declared as SnTextWithHint, so the view under snth_item_team_email must be that class, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final SnTextWithHint teamEmail;

  private EmailItemBinding(@NonNull FrameLayout root, @NonNull ImageView removeEmail,
      @NonNull SnTextWithHint teamEmail) {
    this.root = root;
    this.removeEmail = removeEmail;
    this.teamEmail = teamEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmailItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.iv_remove_email;
      ImageView removeEmail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeEmail == null) {
        break missingId;
      }

      id = R.id.snth_item_team_email;
      SnTextWithHint teamEmail = (SnTextWithHint) ViewBindings.findChildViewById(rootView, id);
      if (teamEmail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both lookups succeed.
      return new EmailItemBinding((FrameLayout) rootView, removeEmail, teamEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
