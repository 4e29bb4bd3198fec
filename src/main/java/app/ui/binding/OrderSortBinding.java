/*
 * Binds a LinearLayout sort panel of three radio buttons, their radio group and a title text view.
 * bind resolves creation date, document name, recently updated, the group and the title in that
 * order. It returns the binding when all five exist, or throws a NullPointerException naming the
 * first missing one. The fields are plain references and hold no sort state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class OrderSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbOrderCreationDate;

  @NonNull
  public final RadioButton rbOrderDocumentName;

  @NonNull
  public final RadioButton rbOrderRecentlyUpdated;

  @NonNull
  public final RadioGroup rgSortOrder;

  /**
   * Looked up by tv_order_title, the same id the additional-sort binding uses. Each lookup stays
   * within its own root, so the two layouts do not conflict.
   */
  @NonNull
  public final TextView tvOrderTitle;

  private OrderSortBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbOrderCreationDate, @NonNull RadioButton rbOrderDocumentName,
      @NonNull RadioButton rbOrderRecentlyUpdated, @NonNull RadioGroup rgSortOrder,
      @NonNull TextView tvOrderTitle) {
    this.rootView = rootView;
    this.rbOrderCreationDate = rbOrderCreationDate;
    this.rbOrderDocumentName = rbOrderDocumentName;
    this.rbOrderRecentlyUpdated = rbOrderRecentlyUpdated;
    this.rgSortOrder = rgSortOrder;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSortBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still names the view that failed; for example,
    // a missing group leaves it at R.id.rg_sort_order.
    int id;
    missingId: {
      id = R.id.rb_order_creation_date;
      RadioButton rbOrderCreationDate = ViewBindings.findChildViewById(rootView, id);
      if (rbOrderCreationDate == null) {
        break missingId;
      }

      id = R.id.rb_order_document_name;
      RadioButton rbOrderDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (rbOrderDocumentName == null) {
        break missingId;
      }

      id = R.id.rb_order_recently_updated;
      RadioButton rbOrderRecentlyUpdated = ViewBindings.findChildViewById(rootView, id);
      if (rbOrderRecentlyUpdated == null) {
        break missingId;
      }

      id = R.id.rg_sort_order;
      // Declared as RadioGroup, so a different view class under rg_sort_order throws
      // ClassCastException at this assignment rather than being reported as missing.
      RadioGroup rgSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (rgSortOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast is its only type check.
      return new OrderSortBinding((LinearLayout) rootView, rbOrderCreationDate,
          rbOrderDocumentName, rbOrderRecentlyUpdated, rgSortOrder, tvOrderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
