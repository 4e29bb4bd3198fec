/*
 * Binds a rejection screen rooted at a ConstraintLayout to its action footer, its deletion-reasons
 * text and a nested toolbar binding. bind checks the footer, then the toolbar include root, then
 * the reasons text. It leaves the labeled block at the first one missing and throws with that ID's
 * resource name. When all three exist, it builds the instance with the root cast to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class DeleteAccountRejectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final ToolbarBinding toolbarDeleteAccountRejection;

  @NonNull
  public final TextView tvDeletionReasons;

  private DeleteAccountRejectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooter, @NonNull ToolbarBinding toolbarDeleteAccountRejection,
      @NonNull TextView tvDeletionReasons) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.toolbarDeleteAccountRejection = toolbarDeleteAccountRejection;
    this.tvDeletionReasons = tvDeletionReasons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountRejectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.toolbar_delete_account_rejection;
      View toolbarDeleteAccountRejection = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDeleteAccountRejection == null) {
        break missingId;
      }
      // The toolbar include is bound before tv_deletion_reasons is looked up, so if
      // ToolbarBinding.bind throws, that exception leaves this method before the reasons text is
      // ever checked.
      ToolbarBinding binding_toolbarDeleteAccountRejection = ToolbarBinding.bind(toolbarDeleteAccountRejection);

      id = R.id.tv_deletion_reasons;
      TextView tvDeletionReasons = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletionReasons == null) {
        break missingId;
      }

      return new DeleteAccountRejectionBinding((ConstraintLayout) rootView, actionFooter,
          binding_toolbarDeleteAccountRejection, tvDeletionReasons);
    }
    // Reached only by a break, so id is the first of the three IDs that had no matching view below
    // the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
