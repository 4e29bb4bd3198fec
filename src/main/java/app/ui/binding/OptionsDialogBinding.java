/*
 * Binds a LinearLayout holding two TextViews, btnClose and btnOther, and a ListView named
 * lvOptions. bind looks them up in that order, and the first null result ends the chain with a
 * NullPointerException naming its resource id. The returned object only keeps the references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class OptionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the layout view under btn_close can be any TextView subclass; a
   * Button would also match.
   */
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOther;

  @NonNull
  public final ListView lvOptions;

  private OptionsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnOther, @NonNull ListView lvOptions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOther = btnOther;
    this.lvOptions = lvOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_other;
      TextView btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.lv_options;
      // Searched last, so when both a text view and the list are missing, only the text view is
      // reported.
      ListView lvOptions = ViewBindings.findChildViewById(rootView, id);
      if (lvOptions == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here after every lookup
      // succeeded.
      return new OptionsDialogBinding((LinearLayout) rootView, btnClose, btnOther, lvOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
