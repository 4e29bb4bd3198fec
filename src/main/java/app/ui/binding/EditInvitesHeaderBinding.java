/*
 * Binds a header layout rooted at a FrameLayout to its single TextView. bind has just one lookup,
 * so the only missing-view error it can report is for tv_item_edit_invites_header, and a root that
 * is not a FrameLayout fails at the cast in the return statement instead.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class EditInvitesHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView header;

  private EditInvitesHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditInvitesHeaderBinding bind(@NonNull View rootView) {
    // With a single lookup, this always holds tv_item_edit_invites_header when the throw is
    // reached.
    int id;
    missingId: {
      id = R.id.tv_item_edit_invites_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new EditInvitesHeaderBinding((FrameLayout) rootView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
