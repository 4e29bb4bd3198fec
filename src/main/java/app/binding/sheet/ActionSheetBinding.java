/*
 * Binds a ConstraintLayout sheet with eight required children: a close ImageButton, an icon, a
 * RecyclerView of actions, a separate actions view, title and subtitle TextViews, and top and
 * bottom divider Views. All ids come from FolderState. bind looks each child up in turn beneath
 * the root and either returns a binding holding all eight or throws, so a caller never receives a
 * partly bound sheet.
 */
package app.binding.sheet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.paywall.FolderState;

import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// Generated code. Avoid editing.
public final class ActionSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView icon;

  /**
   * actionsList and actionsView are separate required children, and bind needs both ids present in
   * the layout.
   */
  @NonNull
  public final RecyclerView actionsList;

  @NonNull
  public final SnBottomSimpleActionsView actionsView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private ActionSheetBinding(@NonNull ConstraintLayout root, @NonNull ImageButton closeButton,
      @NonNull ImageView icon, @NonNull RecyclerView actionsList,
      @NonNull SnBottomSimpleActionsView actionsView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull View topDivider, @NonNull View bottomDivider) {
    this.root = root;
    this.closeButton = closeButton;
    this.icon = icon;
    this.actionsList = actionsList;
    this.actionsView = actionsView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionSheetBinding bind(@NonNull View rootView) {
    // Lookup order is closeButton, icon, actionsList, actionsView, titleText, subtitleText,
    // topDivider, bottomDivider. id keeps the last id tried, so the exception names the earliest
    // missing child in this order. For example, with icon and both dividers absent, the message
    // gives the icon id and the later children are never searched.
    int id;
    missingId: {
      id = FolderState.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = FolderState.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = FolderState.actionsList;
      RecyclerView actionsList = ViewBindings.findChildViewById(rootView, id);
      if (actionsList == null) {
        break missingId;
      }

      id = FolderState.actionsView;
      SnBottomSimpleActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = FolderState.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = FolderState.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = FolderState.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = FolderState.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, so a root of another type is detected only
      // after all eight lookups succeed, as a ClassCastException.
      return new ActionSheetBinding((ConstraintLayout) rootView, closeButton, icon, actionsList,
          actionsView, titleText, subtitleText, topDivider, bottomDivider);
    }
    // getResourceName converts the numeric id into its resource name for the message, and this
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
