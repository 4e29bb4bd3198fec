/*
 * Binds a LinearLayout row holding one required TextView, found by SingleTextIds.label and exposed
 * as label.
 */
package app.binding.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.maintenance.SingleTextIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// Generated code. Avoid editing.
public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView label;

  private SingleTextBinding(@NonNull LinearLayout root, @NonNull TextView label) {
    this.root = root;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * A missing label breaks out of the block and the NullPointerException names that id's resource.
   * The root is cast to LinearLayout only after the lookup succeeds, so a wrong root type fails
   * later, with ClassCastException.
   */
  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = SingleTextIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new SingleTextBinding((LinearLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
