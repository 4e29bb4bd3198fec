/*
 * Holds an action footer, a RecyclerView and a nested ToolbarBinding for a ConstraintLayout root.
 * bind resolves btn_save, rv_recipients and wns_toolbar in that order and wraps the last in
 * ToolbarBinding. It reports the first absent id by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecipientsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as SnActionFooter. The lookup's inferred type makes a view of another class under
   * btn_save fail with ClassCastException rather than a missing-id message.
   */
  @NonNull
  public final SnActionFooter btnSave;

  @NonNull
  public final RecyclerView rvRecipients;

  @NonNull
  public final ToolbarBinding wnsToolbar;

  private RecipientsBinding(@NonNull ConstraintLayout rootView, @NonNull SnActionFooter btnSave,
      @NonNull RecyclerView rvRecipients, @NonNull ToolbarBinding wnsToolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.rvRecipients = rvRecipients;
    this.wnsToolbar = wnsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipientsBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.btn_save;
      SnActionFooter btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rv_recipients;
      RecyclerView rvRecipients = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipients == null) {
        break missingId;
      }

      id = R.id.wns_toolbar;
      View wnsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (wnsToolbar == null) {
        break missingId;
      }
      // Bound last, so any exception from ToolbarBinding.bind can occur only once btn_save and
      // rv_recipients are known to exist.
      ToolbarBinding binding_wnsToolbar = ToolbarBinding.bind(wnsToolbar);

      return new RecipientsBinding((ConstraintLayout) rootView, btnSave, rvRecipients,
          binding_wnsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
