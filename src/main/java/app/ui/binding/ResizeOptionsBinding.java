/*
 * Binds a resize panel under a ConstraintLayout root. It has three seek bars for horizontal,
 * vertical and scale, a label text view for each, three constraint Groups, a Barrier and a content
 * field. bind looks up the ten children by id in a fixed order that mixes the axes. It returns the
 * binding when every child is found, and otherwise throws a NullPointerException naming the first
 * absent id. The Groups and the Barrier are ConstraintLayout helper views, so they are found by id
 * like any other child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.appsflyer.R;

public final class ResizeOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Barrier barrier;

  /**
   * Set from rootView itself, so content and getRoot() refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Group horizontalGroup;

  @NonNull
  public final SeekBar horizontalSeekBar;

  @NonNull
  public final SeekBar scaleSeekBar;

  @NonNull
  public final SeekBar verticalSeekBar;

  @NonNull
  public final Group scaleGroup;

  @NonNull
  public final TextView horizontalLabel;

  @NonNull
  public final TextView scaleLabel;

  @NonNull
  public final TextView verticalLabel;

  @NonNull
  public final Group verticalGroup;

  private ResizeOptionsBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull ConstraintLayout content, @NonNull Group horizontalGroup,
      @NonNull SeekBar horizontalSeekBar, @NonNull SeekBar scaleSeekBar,
      @NonNull SeekBar verticalSeekBar, @NonNull Group scaleGroup,
      @NonNull TextView horizontalLabel, @NonNull TextView scaleLabel,
      @NonNull TextView verticalLabel, @NonNull Group verticalGroup) {
    this.root = root;
    this.barrier = barrier;
    this.content = content;
    this.horizontalGroup = horizontalGroup;
    this.horizontalSeekBar = horizontalSeekBar;
    this.scaleSeekBar = scaleSeekBar;
    this.verticalSeekBar = verticalSeekBar;
    this.scaleGroup = scaleGroup;
    this.horizontalLabel = horizontalLabel;
    this.scaleLabel = scaleLabel;
    this.verticalLabel = verticalLabel;
    this.verticalGroup = verticalGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Ids come from two R classes: barrier and scale are read through the imported R, and every
   * other id through the fully qualified app R class. Each lookup uses whatever value its id
   * holds, and that same value feeds the error message.
   */
  @NonNull
  public static ResizeOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This cast follows the barrier lookup, so a root of another type throws ClassCastException
      // only after the barrier has been found.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = com.meltadex.android.R.id.horizontal;
      Group horizontalGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (horizontalGroup == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.sb_resize_horizontal;
      SeekBar horizontalSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeekBar == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.sb_resize_scale;
      SeekBar scaleSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.sb_resize_vertical;
      SeekBar verticalSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }

      // The scale group is searched after all three seek bars. If it is absent, the message names
      // the scale id even though none of the three labels has been checked yet.
      id = R.id.scale;
      Group scaleGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (scaleGroup == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.tv_resize_horizontal;
      TextView horizontalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalLabel == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.tv_resize_scale;
      TextView scaleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scaleLabel == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.tv_resize_vertical;
      TextView verticalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (verticalLabel == null) {
        break missingId;
      }

      // The vertical group is the last lookup, so every other child must already exist before its
      // absence can be reported.
      id = com.meltadex.android.R.id.vertical;
      Group verticalGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (verticalGroup == null) {
        break missingId;
      }

      return new ResizeOptionsBinding((ConstraintLayout) rootView, barrier, content,
          horizontalGroup, horizontalSeekBar, scaleSeekBar, verticalSeekBar, scaleGroup,
          horizontalLabel, scaleLabel, verticalLabel, verticalGroup);
    }
    // getResourceName resolves whichever R class supplied id, so the reported name carries the
    // package that defines that resource, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
