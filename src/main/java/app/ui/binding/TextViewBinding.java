/*
 * Binds a layout that holds one TextView. bind finds it by id under the given root and builds the
 * instance, or throws a NullPointerException naming text_tv.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextViewBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind keeps whatever root it receives and never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textTv;

  private TextViewBinding(@NonNull View rootView, @NonNull TextView textTv) {
    this.rootView = rootView;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_tv;
      TextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // The root is stored without a cast, so any root type is accepted once text_tv is found.
      return new TextViewBinding(rootView, textTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
