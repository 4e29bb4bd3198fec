/*
 * Pairs an editable field and a read-only text view from one chip layout, which bind finds in that
 * order. The root is a plain View, so any root type is accepted, and the only requirement is that
 * both children exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class ChipViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText chipEditText;

  @NonNull
  public final TextView chipText;

  private ChipViewBinding(@NonNull View rootView, @NonNull EditText chipEditText,
      @NonNull TextView chipText) {
    this.rootView = rootView;
    this.chipEditText = chipEditText;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipViewBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break leaves the block with id set to the missing view, and the code after
    // the block throws a NullPointerException naming it.
    missingId: {
      id = R.id.et_chip_view;
      EditText chipEditText = ViewBindings.findChildViewById(rootView, id);
      if (chipEditText == null) {
        break missingId;
      }

      id = R.id.tv_chip_view;
      TextView chipText = ViewBindings.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }

      return new ChipViewBinding(rootView, chipEditText, chipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
