/*
 * Binds a ConstraintLayout root to a row of up to eight ImageViews. bind looks up the first five
 * by their WizardIds IDs and requires each of them, throwing with the name of the first one that
 * is missing. The sixth through eighth icons are looked up without checks, so any of them may be
 * null. The binding is also used as a nested part of DrawerScreenBinding.
 */
package bindings.wizard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.WizardIds;

public final class ToolbarIconsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconFifth;

  public final ImageView iconSixth;

  public final ImageView iconSeventh;

  public final ImageView iconEighth;

  /**
   * Holds the same object as rootView; it is the root cast once more, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ToolbarIconsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull ImageView iconFifth, ImageView iconSixth, ImageView iconSeventh,
      ImageView iconEighth, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarIconsBinding bind(@NonNull View rootView) {
    int id;
    // Only the first five lookups can break out; the reported ID is the first of these five that
    // is absent.
    missingId: {
      id = WizardIds.iconFirst;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = WizardIds.iconSecond;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = WizardIds.iconThird;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = WizardIds.iconFourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = WizardIds.iconFifth;
      ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
      if (iconFifth == null) {
        break missingId;
      }

      // These optional lookups cannot fail the bind; with none of these three IDs present, the
      // binding still succeeds with three null fields.
      ImageView iconSixth = ViewBindings.findChildViewById(rootView, WizardIds.iconSixth);

      ImageView iconSeventh = ViewBindings.findChildViewById(rootView, WizardIds.iconSeventh);

      ImageView iconEighth = ViewBindings.findChildViewById(rootView, WizardIds.iconEighth);

      // The cast is reached only after the five required icons are found, so a root of another
      // type throws a ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ToolbarIconsBinding((ConstraintLayout) rootView, iconFirst, iconSecond, iconThird,
          iconFourth, iconFifth, iconSixth, iconSeventh, iconEighth, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
