/*
 * Binds a LinearLayout holding two required TextViews, titleText and valueText, found by the
 * ViewIds of the same names.
 */
package app.binding.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class TitledTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private TitledTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.root = root;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitledTextBinding bind(@NonNull View rootView) {
    // titleText is looked up before valueText. A null stops the block with id on the missing
    // child, and its resource name goes into the NullPointerException. A layout with valueText but
    // no titleText reports the titleText id. The LinearLayout cast is reached only when both are
    // present.
    int id;
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new TitledTextBinding((LinearLayout) rootView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
