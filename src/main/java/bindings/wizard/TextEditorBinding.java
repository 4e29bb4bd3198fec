/*
 * Binds a ConstraintLayout root to a text-editing screen. The screen has four icon ImageViews, an
 * EditText with a clear icon, a content ConstraintLayout, title, subtitle and counter TextViews,
 * and two divider views. bind performs twelve required lookups in field order using WizardIds. The
 * first one that returns null stops binding and is reported by its resource name in a
 * NullPointerException. Several fields are found by IDs whose names differ from the field names,
 * and some of these IDs are shared with other bindings in the wizard package.
 */
package bindings.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.WizardIds;

public final class TextEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final EditText textField;

  @NonNull
  public final ImageView clearIcon;

  /**
   * Unlike the container in ImageCardBinding, this is a separate child found by ID, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView counterView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private TextEditorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView undoIcon, @NonNull ImageView redoIcon, @NonNull ImageView deleteIcon,
      @NonNull EditText textField, @NonNull ImageView clearIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView counterView, @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.undoIcon = undoIcon;
    this.redoIcon = redoIcon;
    this.deleteIcon = deleteIcon;
    this.textField = textField;
    this.clearIcon = clearIcon;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.counterView = counterView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditorBinding bind(@NonNull View rootView) {
    int id;
    // All twelve children are required; nothing here is optional as it is in ToolbarIconsBinding.
    missingId: {
      // The back and undo icons are found by WizardIds.iconFirst and iconSecond, the same IDs
      // ToolbarIconsBinding requires for its first two icons.
      id = WizardIds.iconFirst;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = WizardIds.iconSecond;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      id = WizardIds.redoIcon;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = WizardIds.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      // The lookup result is assigned to an EditText, so a view of another type carrying this ID
      // fails with a ClassCastException rather than the missing-ID error.
      id = WizardIds.textField;
      EditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = WizardIds.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      // The same ID is bound as a nested ToolbarBinding in RecyclerScreenBinding; here the view
      // with this ID must be a ConstraintLayout.
      id = WizardIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = WizardIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The subtitle is looked up by WizardIds.labelView, not by an ID named after the subtitle.
      id = WizardIds.labelView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = WizardIds.counterView;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = WizardIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The bottom divider is looked up by WizardIds.bottomView, the ID DrawerScreenBinding uses
      // for its overlay.
      id = WizardIds.bottomView;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups have succeeded.
      return new TextEditorBinding((ConstraintLayout) rootView, backIcon, undoIcon, redoIcon,
          deleteIcon, textField, clearIcon, contentLayout, titleView, subtitleView, counterView,
          topDivider, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
