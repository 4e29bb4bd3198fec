/*
 * Binds a ConstraintLayout drawer panel holding help and logout text views and a plain view named
 * view12. bind resolves them in that order and stops at the first absent one with a
 * NullPointerException carrying its resource name. The result just keeps the three references plus
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DrawerMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDrawerHelp;

  @NonNull
  public final TextView tvDrawerLogout;

  /**
   * Typed as plain View, so no widget class is checked for it; any view with the view12 id
   * satisfies the lookup.
   */
  @NonNull
  public final View view12;

  private DrawerMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDrawerHelp,
      @NonNull TextView tvDrawerLogout, @NonNull View view12) {
    this.rootView = rootView;
    this.tvDrawerHelp = tvDrawerHelp;
    this.tvDrawerLogout = tvDrawerLogout;
    this.view12 = view12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_drawer_help;
      // The generic result is cast to TextView at this assignment, so a view of an unrelated class
      // under this id throws ClassCastException instead of taking the null path.
      TextView tvDrawerHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerHelp == null) {
        break missingId;
      }

      id = R.id.tv_drawer_logout;
      TextView tvDrawerLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerLogout == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      // The cast is the only check of the root's type; it must be a ConstraintLayout.
      return new DrawerMenuBinding((ConstraintLayout) rootView, tvDrawerHelp, tvDrawerLogout,
          view12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
