/*
 * Binds an invite-editing layout rooted at a LinearLayout, exposing a RecyclerView list and a
 * nested ToolbarBinding built from the toolbar view. bind finds the list first and the toolbar
 * second, and names the first one missing in the thrown NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

import app.binding.settings.ToolbarBinding;

public final class EditInvitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView editInvitesList;

  @NonNull
  public final ToolbarBinding toolbarOldEditInvites;

  private EditInvitesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView editInvitesList, @NonNull ToolbarBinding toolbarOldEditInvites) {
    this.rootView = rootView;
    this.editInvitesList = editInvitesList;
    this.toolbarOldEditInvites = toolbarOldEditInvites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditInvitesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_invites_list;
      RecyclerView editInvitesList = ViewBindings.findChildViewById(rootView, id);
      if (editInvitesList == null) {
        break missingId;
      }

      id = R.id.toolbar_old_edit_invites;
      // Looked up as a plain View because it is handed to ToolbarBinding.bind rather than stored
      // directly; the field keeps the nested binding instead.
      View toolbarOldEditInvites = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOldEditInvites == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarOldEditInvites = ToolbarBinding.bind(toolbarOldEditInvites);

      // The cast runs only after both lookups succeed and throws ClassCastException if rootView is
      // not a LinearLayout.
      return new EditInvitesBinding((LinearLayout) rootView, editInvitesList,
          binding_toolbarOldEditInvites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
