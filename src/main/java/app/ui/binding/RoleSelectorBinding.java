/*
 * Binds a FrameLayout root that holds one RoleSelectorWidget. bind finds the widget by id and
 * builds the instance, or throws a NullPointerException naming role_selector_widget when it is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.app.editor.view.RoleSelectorWidget;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoleSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoleSelectorWidget roleSelectorWidget;

  private RoleSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RoleSelectorWidget roleSelectorWidget) {
    this.rootView = rootView;
    this.roleSelectorWidget = roleSelectorWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any missing-view error from this bind names role_selector_widget.
      id = R.id.role_selector_widget;
      RoleSelectorWidget roleSelectorWidget = ViewBindings.findChildViewById(rootView, id);
      if (roleSelectorWidget == null) {
        break missingId;
      }

      // The FrameLayout cast on the root runs only after the widget is found; a root of another
      // type throws ClassCastException.
      return new RoleSelectorBinding((FrameLayout) rootView, roleSelectorWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
