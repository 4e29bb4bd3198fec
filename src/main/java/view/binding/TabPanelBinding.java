/*
 * Binds a layout holding two divider views, a filtered image view, a tab bar and a nested toolbar.
 * bind looks these up in that order and stops at the first missing one, throwing a
 * NullPointerException with its resource name. Otherwise it returns a binding whose root is the
 * given view cast to ConstraintLayout.
 */
package view.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import app.binding.settings.ToolbarBinding;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class TabPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.divider; dividerBottom comes from R.id.separator.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final GPUImageView gpuImage;

  @NonNull
  public final TabLayout tabs;

  /**
   * Built by ToolbarBinding.bind on the view at R.id.tabControls, not at R.id.controls as in the
   * editor layout.
   */
  @NonNull
  public final ToolbarBinding controls;

  private TabPanelBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull GPUImageView gpuImage, @NonNull TabLayout tabs,
      @NonNull ToolbarBinding controls) {
    this.rootView = rootView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.gpuImage = gpuImage;
    this.tabs = tabs;
    this.controls = controls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.separator;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.iv_filtered_image;
      GPUImageView gpuImage = ViewBindings.findChildViewById(rootView, id);
      if (gpuImage == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabControls;
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, skipping the missing-id
      // message below.
      ToolbarBinding binding_controls = ToolbarBinding.bind(controls);

      // The cast runs only after every lookup passes, so a root of another type fails here with a
      // ClassCastException.
      return new TabPanelBinding((ConstraintLayout) rootView, dividerTop, dividerBottom, gpuImage,
          tabs, binding_controls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
