/*
 * Binds an invites screen. bind finds a RecyclerView and an included toolbar under a LinearLayout
 * root, turns the toolbar view into a nested ToolbarBinding, and keeps both with the root. A
 * missing view stops binding at that point and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;

import app.binding.settings.ToolbarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InvitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView editInvitesList;

  @NonNull
  public final ToolbarBinding toolbar;

  private InvitesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView editInvitesList,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editInvitesList = editInvitesList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.edit_invites_list;
      RecyclerView editInvitesList = ViewBindings.findChildViewById(rootView, id);
      if (editInvitesList == null) {
        break missingId;
      }

      id = R.id.toolbar_old_edit_free_form_invites;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after both lookups succeed, so the nested toolbar is bound last. An exception
      // from it passes straight out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast comes last, so a non-LinearLayout root that holds both children throws
      // ClassCastException.
      return new InvitesBinding((LinearLayout) rootView, editInvitesList, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
