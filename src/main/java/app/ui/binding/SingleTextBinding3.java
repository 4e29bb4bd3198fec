/*
 * Wraps a layout whose root is itself a TextView, exposing that one view both as the root and as
 * the text field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding3 implements ViewBinding {
  @NonNull
  private final TextView rootText;

  @NonNull
  public final TextView text;

  private SingleTextBinding3(@NonNull TextView rootText, @NonNull TextView text) {
    this.rootText = rootText;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootText;
  }

  @NonNull
  public static SingleTextBinding3 bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check the binding would be built around a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new SingleTextBinding3((TextView) rootView, text);
  }
}
