/*
 * Binds an inflated editor layout to typed fields. bind looks up each required child by id on the
 * given root, in declaration order, and stops at the first one that is missing. It then either
 * builds the binding holding every found view or throws a NullPointerException naming the missing
 * id. The child at R.id.controls is wrapped by ToolbarBinding.bind, so controls exposes that
 * nested binding rather than a plain view. getRoot returns the root cast to ConstraintLayout.
 */
package view.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.views.SnSeekBar;

import app.binding.settings.ToolbarBinding;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class EditorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView image;

  @NonNull
  public final GPUImageView gpuImage;

  @NonNull
  public final SnSeekBar seekBar;

  /**
   * Holds the nested binding, not the view; its root is the view found at R.id.controls.
   */
  @NonNull
  public final ToolbarBinding controls;

  @NonNull
  public final TextView label;

  private EditorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout header,
      @NonNull FrameLayout frame, @NonNull View divider, @NonNull View separator,
      @NonNull ImageView image, @NonNull GPUImageView gpuImage, @NonNull SnSeekBar seekBar,
      @NonNull ToolbarBinding controls, @NonNull TextView label) {
    this.rootView = rootView;
    this.header = header;
    this.frame = frame;
    this.divider = divider;
    this.separator = separator;
    this.image = image;
    this.gpuImage = gpuImage;
    this.seekBar = seekBar;
    this.controls = controls;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below.
    missingId: {
      id = R.id.Header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_filtered_image;
      GPUImageView gpuImage = ViewBindings.findChildViewById(rootView, id);
      if (gpuImage == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SnSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.controls;
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // Wraps the found view before the label lookup runs; any exception from ToolbarBinding.bind
      // leaves this method directly rather than through the missing-id message.
      ToolbarBinding binding_controls = ToolbarBinding.bind(controls);

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException instead of the missing-view message.
      return new EditorLayoutBinding((ConstraintLayout) rootView, header, frame, divider, separator,
          image, gpuImage, seekBar, binding_controls, label);
    }
    // getResourceName turns the numeric id into its full resource name; for example, a missing
    // label view is reported by the name of R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
