/*
 * Maps a ConstraintLayout screen to typed fields: a chip input, a LinearLayout of chips, an
 * included image-grid header, a RecyclerView list, an action footer and an included toolbar.
 * bind() searches the root's descendants for each id in a fixed order and wraps the two included
 * layouts in their own bindings. It builds the binding only when all six views are found. Callers
 * then read the public fields, and getRoot() returns the root that was passed to bind().
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.settings.ToolbarBinding;
import app.di3.ViewIds;
import com.meltadex.screen_invite_signers.views.QIChipInputLayout;
import com.meltadex.views.SnActionFooter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChipInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QIChipInputLayout chipInput;

  @NonNull
  public final LinearLayout chipsLayout;

  @NonNull
  public final ImageGridBinding chipsHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final ToolbarBinding summaryBinding;

  private ChipInputBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final QIChipInputLayout chipInput, @NonNull final LinearLayout chipsLayout,
      @NonNull final ImageGridBinding chipsHeader, @NonNull final RecyclerView recyclerView,
      @NonNull final SnActionFooter footer, @NonNull final ToolbarBinding summaryBinding) {
    this.rootView = rootView;
    this.chipInput = chipInput;
    this.chipsLayout = chipsLayout;
    this.chipsHeader = chipsHeader;
    this.recyclerView = recyclerView;
    this.footer = footer;
    this.summaryBinding = summaryBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipInputBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Only the first missing id is reported. If both the list and the footer are absent, the
    // message names only the list.
    missingId: {
      id = ViewIds.chipInput;
      final QIChipInputLayout chipInput = ViewBindings.findChildViewById(rootView, id);
      if (chipInput == null) {
        break missingId;
      }

      id = ViewIds.chipsLayout;
      final LinearLayout chipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipsLayout == null) {
        break missingId;
      }

      id = ViewIds.chipsHeader;
      final View chipsHeader;
      chipsHeader = ViewBindings.findChildViewById(rootView, id);
      if (chipsHeader == null) {
        break missingId;
      }
      // ImageGridBinding.bind checks the header's children right away, so a fault inside the
      // header ends bind() before the list, footer and toolbar are searched for.
      final ImageGridBinding _chipsHeader = ImageGridBinding.bind(chipsHeader);

      id = ViewIds.chipInputList;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.chipInputFooter;
      final SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.chipInputToolbar;
      final View summaryBinding;
      summaryBinding = ViewBindings.findChildViewById(rootView, id);
      if (summaryBinding == null) {
        break missingId;
      }
      final ToolbarBinding _summaryBinding = ToolbarBinding.bind(summaryBinding);

      // Casting the root fails with ClassCastException if the layout's root is some other view
      // type.
      return new ChipInputBinding((ConstraintLayout) rootView, chipInput, chipsLayout, _chipsHeader,
          recyclerView, footer, _summaryBinding);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
