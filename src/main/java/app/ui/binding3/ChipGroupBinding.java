package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.ChipGroup;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a ConstraintLayout root with a ChipGroup, an icon and a label; SignerRowBinding nests it
 * as its status block.
 */
public final class ChipGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chips;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ChipGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chips,
      @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.chips = chips;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code ChipGroupBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code ChipGroupBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static ChipGroupBinding bind(@NonNull View rootView) {
    int id;
    // The first missing child ends the search and its id is the one reported.
    missingId: {
      id = ViewIds.chipGroupChips;
      ChipGroup chips = ViewBindings.findChildViewById(rootView, id);
      if (chips == null) {
        break missingId;
      }

      id = ViewIds.chipGroupIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.chipGroupLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException; a nested include must keep that
      // root type.
      return new ChipGroupBinding((ConstraintLayout) rootView, chips, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
