/*
 * Binds a ConstraintLayout root to a drawing screen with a DrawerView, a FrameLayout container, a
 * hint TextView, an overlay view and a toolbar of icons. Three handle views are optional and may
 * be null. The required views are found in order by their WizardIds ID. The toolbar's view is
 * bound through ToolbarIconsBinding.bind, and the binding keeps that nested binding. The first
 * required ID that is missing is reported in a NullPointerException.
 */
package bindings.wizard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.signature_wizard.drawing.drawing_view.DrawerView;

import app.ui2.WizardIds;

public final class DrawerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawerView drawerView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final View overlayView;

  public final View handleTop;

  public final View handleMiddle;

  public final View handleBottom;

  @NonNull
  public final ToolbarIconsBinding toolbarBinding;

  private DrawerScreenBinding(@NonNull ConstraintLayout rootView, View handleTop,
      View handleMiddle, View handleBottom, @NonNull DrawerView drawerView,
      @NonNull FrameLayout containerLayout, @NonNull TextView hintView,
      @NonNull View overlayView, @NonNull ToolbarIconsBinding toolbarBinding) {
    this.rootView = rootView;
    this.handleTop = handleTop;
    this.handleMiddle = handleMiddle;
    this.handleBottom = handleBottom;
    this.drawerView = drawerView;
    this.containerLayout = containerLayout;
    this.hintView = hintView;
    this.overlayView = overlayView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These three optional lookups come before the labeled checks and never break out, so a
      // layout without these IDs still binds. They use the iconSixth, iconSeventh and iconEighth
      // IDs, the same IDs ToolbarIconsBinding treats as optional.
      View handleTop = ViewBindings.findChildViewById(rootView, WizardIds.iconSixth);
      View handleMiddle = ViewBindings.findChildViewById(rootView, WizardIds.iconSeventh);
      View handleBottom = ViewBindings.findChildViewById(rootView, WizardIds.iconEighth);
      id = WizardIds.drawerView;
      DrawerView drawerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerView == null) {
        break missingId;
      }

      id = WizardIds.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = WizardIds.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // The overlay is looked up by WizardIds.bottomView.
      id = WizardIds.bottomView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The toolbar is the last required child, so a missing toolbar is reported only after the
      // drawer, container, hint and overlay were all found.
      id = WizardIds.toolbarIcons;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // ToolbarIconsBinding.bind throws its own missing-ID exception when one of its five required
      // icons is absent, so a failure here can name an ID from inside the toolbar rather than one
      // of this screen's IDs.
      ToolbarIconsBinding binding_toolbarBinding = ToolbarIconsBinding.bind(toolbarBinding);

      return new DrawerScreenBinding((ConstraintLayout) rootView, handleTop, handleMiddle,
          handleBottom, drawerView, containerLayout, hintView, overlayView, binding_toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
