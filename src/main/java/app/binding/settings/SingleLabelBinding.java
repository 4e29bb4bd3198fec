/*
 * Binds a layout whose root is itself a TextView, exposed both as root and as label.
 */
package app.binding.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

// Generated code. Avoid editing.
public final class SingleLabelBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView label;

  private SingleLabelBinding(@NonNull TextView root, @NonNull TextView label) {
    this.root = root;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static SingleLabelBinding bind(@NonNull View rootView) {
    // The explicit check matters because casting null succeeds in Java. Without it, a null
    // rootView would yield a binding whose fields are all null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView label = (TextView) rootView;
    return new SingleLabelBinding((TextView) rootView, label);
  }
}
