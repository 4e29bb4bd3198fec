/*
 * Gives typed access to a signer row layout with a FrameLayout container, a Guideline, three
 * ImageViews and a nested status block bound through ChipGroupBinding. It also covers a
 * SnTypeIcon, name, email and role TextViews, and a separator. bind resolves these eleven children
 * strictly in field order, binding the status block as soon as its container is found, and returns
 * a holder only when every lookup succeeds. The root is stored as a plain View and never cast, so
 * the type of the root element is not checked.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.meltadex.views.SnTypeIcon;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignerRowBinding implements ViewBinding {
  /**
   * Declared as View, so getRoot returns a View and callers needing a specific layout type must
   * cast it themselves.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Though only a layout helper, the Guideline is still a required child, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ChipGroupBinding statusBlock;

  @NonNull
  public final SnTypeIcon typeIcon;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final TextView roleView;

  @NonNull
  public final View separator;

  private SignerRowBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull Guideline guide, @NonNull ImageView startIcon, @NonNull ImageView endIcon,
      @NonNull ImageView badgeIcon, @NonNull ChipGroupBinding statusBlock,
      @NonNull SnTypeIcon typeIcon, @NonNull TextView nameView, @NonNull TextView emailView,
      @NonNull TextView roleView, @NonNull View separator) {
    this.rootView = rootView;
    this.container = container;
    this.guide = guide;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.badgeIcon = badgeIcon;
    this.statusBlock = statusBlock;
    this.typeIcon = typeIcon;
    this.nameView = nameView;
    this.emailView = emailView;
    this.roleView = roleView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code SignerRowBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code SignerRowBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static SignerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.signerRowContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.signerRowGuide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = ViewIds.signerRowStartIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ViewIds.signerRowEndIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ViewIds.signerRowBadgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = ViewIds.signerRowStatusBlock;
      View statusBlock = ViewBindings.findChildViewById(rootView, id);
      if (statusBlock == null) {
        break missingId;
      }
      // ChipGroupBinding.bind checks chips, icon and label inside the status block and casts it to
      // ConstraintLayout. A missing chip group there throws a NullPointerException naming
      // ViewIds.chipGroupChips before typeIcon or any later view is checked.
      ChipGroupBinding binding_statusBlock = ChipGroupBinding.bind(statusBlock);

      id = ViewIds.signerRowTypeIcon;
      SnTypeIcon typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = ViewIds.signerRowName;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ViewIds.signerRowEmail;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = ViewIds.signerRowRole;
      TextView roleView = ViewBindings.findChildViewById(rootView, id);
      if (roleView == null) {
        break missingId;
      }

      id = ViewIds.signerRowSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // rootView is passed uncast, so a root of any View type is accepted as long as all eleven
      // children were found.
      return new SignerRowBinding(rootView, container, guide, startIcon, endIcon, badgeIcon,
          binding_statusBlock, typeIcon, nameView, emailView, roleView, separator);
    }
    // id holds the id from the step that broke out. For example, with the badge icon missing, the
    // message names ViewIds.signerRowBadgeIcon and the status block is never bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
