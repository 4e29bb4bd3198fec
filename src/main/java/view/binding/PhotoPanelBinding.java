/*
 * Binds a layout made of one image view and two nested bars. bind finds R.id.image, then wraps the
 * views at R.id.tools and R.id.panel in ToolStripBinding and ToolbarBinding. It throws a
 * NullPointerException naming the first of these ids it cannot find.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.settings.ToolbarBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class PhotoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ToolStripBinding tools;

  @NonNull
  public final ToolbarBinding panel;

  private PhotoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ToolStripBinding tools, @NonNull ToolbarBinding panel) {
    this.rootView = rootView;
    this.image = image;
    this.tools = tools;
    this.panel = panel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tools;
      View tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }
      // The nested binding is built right after its container is found, so a missing icon inside
      // the strip throws from ToolStripBinding.bind before R.id.panel is checked.
      ToolStripBinding binding_tools = ToolStripBinding.bind(tools);

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      ToolbarBinding binding_panel = ToolbarBinding.bind(panel);

      return new PhotoPanelBinding((ConstraintLayout) rootView, image, binding_tools,
          binding_panel);
    }
    // id names whichever of the three lookups here failed; failures inside the nested bind calls
    // throw from those calls instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
