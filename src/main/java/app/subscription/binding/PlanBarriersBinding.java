/*
 * Holds typed references to nine descendants of a row: two constraint barriers, three text views
 * and four plain divider views. bind searches below the root one id at a time. It returns a
 * binding only when all nine are present, and otherwise throws naming the first id that came back
 * null. The private constructor only stores what bind found, and the root is kept as a plain View
 * without any cast.
 */
package app.subscription.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.ViewIds;

public final class PlanBarriersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final Barrier startBarrier;

  /**
   * Filled from the view whose id is ViewIds.rowDivider, not an id named after this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View startDivider;

  private PlanBarriersBinding(@NonNull View rootView, @NonNull Barrier endBarrier,
      @NonNull TextView hintText, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull Barrier startBarrier, @NonNull View divider,
      @NonNull View separator, @NonNull View topDivider,
      @NonNull View startDivider) {
    this.rootView = rootView;
    this.endBarrier = endBarrier;
    this.hintText = hintText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.startBarrier = startBarrier;
    this.divider = divider;
    this.separator = separator;
    this.topDivider = topDivider;
    this.startDivider = startDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanBarriersBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is reassigned just before each lookup, and each failed check breaks at once, so after the
    // block id still holds the id that returned null. For example, if both barriers exist but the
    // row divider does not, the message names the rowDivider resource and the later six lookups
    // never run.
    missingId: {
      id = ViewIds.endBarrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = ViewIds.startBarrier;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = ViewIds.rowDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.startDivider;
      View startDivider = ViewBindings.findChildViewById(rootView, id);
      if (startDivider == null) {
        break missingId;
      }

      // Arguments are matched by position, and the constructor order differs from the lookup
      // order. Swapping two views of the same type, such as two of the TextViews, would still
      // compile but would wire the wrong view to a field.
      return new PlanBarriersBinding(rootView, endBarrier, hintText, labelText,
          valueText, startBarrier, divider, separator, topDivider, startDivider);
    }
    // getResourceName turns the int id into its package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
