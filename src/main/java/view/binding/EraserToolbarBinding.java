/*
 * Binds the eraser screen's layout to typed fields. bind looks up fourteen child views by id in a
 * fixed order and stops at the first missing one. In that case it throws a NullPointerException
 * carrying that id's resource name. Otherwise it returns a binding that also exposes the root
 * itself as contentLayout. The drawing surface, the stroke seek bar and the undo, redo, erase and
 * zoom buttons are all reached through this one object.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.meltadex.image_editing.eraser.DrawingImageView;
import com.meltadex.views.SnVerticalSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class EraserToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found under R.id.divider; secondDivider comes from R.id.separator, so these field names do not
   * follow their ids.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final ImageView undoButton;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ImageView eraseButton;

  @NonNull
  public final ImageView zoomButton;

  /**
   * Looked up under R.id.iv_filtered_image, and the view found there must be a DrawingImageView.
   */
  @NonNull
  public final DrawingImageView drawingView;

  /**
   * The same object as rootView, so getRoot and contentLayout return one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SnVerticalSeekBar strokeSeekBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View overlayTop;

  @NonNull
  public final View overlayBottom;

  private EraserToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull View thirdDivider,
      @NonNull ImageView undoButton, @NonNull ImageView redoButton, @NonNull ImageView eraseButton,
      @NonNull ImageView zoomButton, @NonNull DrawingImageView drawingView,
      @NonNull ConstraintLayout contentLayout, @NonNull SnVerticalSeekBar strokeSeekBar,
      @NonNull MaterialToolbar toolbar, @NonNull TextView titleText, @NonNull View overlayTop,
      @NonNull View overlayBottom) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.eraseButton = eraseButton;
    this.zoomButton = zoomButton;
    this.drawingView = drawingView;
    this.contentLayout = contentLayout;
    this.strokeSeekBar = strokeSeekBar;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.overlayTop = overlayTop;
    this.overlayBottom = overlayBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EraserToolbarBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the failure message can name it after a break.
    int id;
    // Any missing view breaks out of this block, past the return, to the throw at its end.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.separator;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.undoButton;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.redoButton;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.eraseButton;
      ImageView eraseButton = ViewBindings.findChildViewById(rootView, id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.zoomButton;
      ImageView zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      id = R.id.iv_filtered_image;
      DrawingImageView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here before strokeSeekBar and the later ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.strokeSeekBar;
      SnVerticalSeekBar strokeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (strokeSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.overlayTop;
      View overlayTop = ViewBindings.findChildViewById(rootView, id);
      if (overlayTop == null) {
        break missingId;
      }

      id = R.id.overlayBottom;
      View overlayBottom = ViewBindings.findChildViewById(rootView, id);
      if (overlayBottom == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. rootView is cast again for the root field,
      // so root and contentLayout hold the same view.
      return new EraserToolbarBinding((ConstraintLayout) rootView, appBar, firstDivider,
          secondDivider, thirdDivider, undoButton, redoButton, eraseButton, zoomButton, drawingView,
          contentLayout, strokeSeekBar, toolbar, titleText, overlayTop, overlayBottom);
    }
    // id still holds the failed lookup's id; for example, a missing overlayBottom is reported by
    // the resource name of R.id.overlayBottom, even though every earlier lookup passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
