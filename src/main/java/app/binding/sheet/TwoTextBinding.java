/*
 * Binds a LinearLayout holding two required TextViews, primaryText and secondaryText, found by the
 * FolderState ids of the same names.
 */
package app.binding.sheet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.paywall.FolderState;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// Generated code. Avoid editing.
public final class TwoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private TwoTextBinding(@NonNull LinearLayout root, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.root = root;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // The labeled block gives every failed lookup one shared error path. break leaves id on the
    // missing child, and the code after the block turns it into a resource name for the
    // NullPointerException. primaryText is tried first, so if both are missing, only its id
    // appears in the message.
    int id;
    missingId: {
      id = FolderState.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = FolderState.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The LinearLayout cast happens here, after both lookups, so a wrong root type surfaces as
      // ClassCastException only when both children were found.
      return new TwoTextBinding((LinearLayout) rootView, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
