/*
 * Binds a sort-options screen built from an action footer and three included blocks, each with its
 * own binding class: additional sort, order and status filter. bind finds the footer first. For
 * each block it then finds the block's root view by include id and passes it to that block's bind,
 * so the nested bindings are built one by one as the lookups proceed. A missing view at any step
 * throws a NullPointerException naming its id, and the root is cast to ConstraintLayout last.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

public final class SortOptionsBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootLayout;
  @NonNull public final SnActionFooter footer;
  /**
   * These three hold bindings, not views; each wraps the view found under its include_sort_ id.
   */
  @NonNull public final AdditionalSortBinding additionalBlock;
  @NonNull public final OrderSortBinding orderBlock;
  @NonNull public final SortStatusFilterBinding statusBlock;

  private SortOptionsBinding(
      @NonNull ConstraintLayout root,
      @NonNull SnActionFooter footerActions,
      @NonNull AdditionalSortBinding includeSortAdditionalBlock,
      @NonNull OrderSortBinding includeSortOrderBlock,
      @NonNull SortStatusFilterBinding includeSortStatusBlock) {
    this.rootLayout = root;
    this.footer = footerActions;
    this.additionalBlock = includeSortAdditionalBlock;
    this.orderBlock = includeSortOrderBlock;
    this.statusBlock = includeSortStatusBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SortOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    missingId: {
      id = R.id.footer_actions;
      SnActionFooter footerActions = ViewBindings.findChildViewById(rootView, id);
      if (footerActions == null) {
        break missingId;
      }

      id = R.id.include_sort_additional_block;
      View includeSortAdditionalBlock = ViewBindings.findChildViewById(rootView, id);
      if (includeSortAdditionalBlock == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its root is found. If a later include is missing,
      // bindings already built are dropped, and anything a nested bind throws passes out
      // unchanged.
      AdditionalSortBinding binding_includeSortAdditionalBlock = AdditionalSortBinding.bind(includeSortAdditionalBlock);

      id = R.id.include_sort_order_block;
      View includeSortOrderBlock = ViewBindings.findChildViewById(rootView, id);
      if (includeSortOrderBlock == null) {
        break missingId;
      }
      OrderSortBinding binding_includeSortOrderBlock = OrderSortBinding.bind(includeSortOrderBlock);

      id = R.id.include_sort_status_block;
      View includeSortStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (includeSortStatusBlock == null) {
        break missingId;
      }
      SortStatusFilterBinding binding_includeSortStatusBlock = SortStatusFilterBinding.bind(includeSortStatusBlock);

      // The constructor takes the three nested bindings in the order additional, order, status.
      // They share no type, so swapping them here would not compile.
      return new SortOptionsBinding((ConstraintLayout) rootView, footerActions,
          binding_includeSortAdditionalBlock, binding_includeSortOrderBlock,
          binding_includeSortStatusBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
