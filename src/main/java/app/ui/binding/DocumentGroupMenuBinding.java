/*
 * Collects five required child views of a menu layout into one immutable holder. bind checks each
 * id in turn and breaks out of the labelled block at the first absent view. The shared id is then
 * turned into a readable resource name for the NullPointerException. The private constructor runs
 * only when all five resolve.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;
import com.meltadex.app.editor.view.SnDGMenuView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentGroupMenuBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any class without a cast, unlike the
   * ConstraintLayout, LinearLayout and CoordinatorLayout roots in the other bindings.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SnDGMenuView dgMenuView;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final RecyclerView rvPagesPreview;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final View vTopActionSheetPreviewsDivider;

  private DocumentGroupMenuBinding(@NonNull View rootView, @NonNull SnDGMenuView dgMenuView,
      @NonNull ImageView ivIndicator, @NonNull RecyclerView rvPagesPreview,
      @NonNull RecyclerView rvSetting, @NonNull View vTopActionSheetPreviewsDivider) {
    this.rootView = rootView;
    this.dgMenuView = dgMenuView;
    this.ivIndicator = ivIndicator;
    this.rvPagesPreview = rvPagesPreview;
    this.rvSetting = rvSetting;
    this.vTopActionSheetPreviewsDivider = vTopActionSheetPreviewsDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentGroupMenuBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.dg_menu_view;
      // The variable's type fixes the generic return of findChildViewById. A view under
      // dg_menu_view that is not an SnDGMenuView therefore throws ClassCastException here instead
      // of taking the missing-view path.
      SnDGMenuView dgMenuView = ViewBindings.findChildViewById(rootView, id);
      if (dgMenuView == null) {
        break missingId;
      }

      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.rv_pages_preview;
      RecyclerView rvPagesPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPagesPreview == null) {
        break missingId;
      }

      id = R.id.rv_setting;
      RecyclerView rvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.v_top_action_sheet_previews_divider;
      View vTopActionSheetPreviewsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTopActionSheetPreviewsDivider == null) {
        break missingId;
      }

      return new DocumentGroupMenuBinding(rootView, dgMenuView, ivIndicator, rvPagesPreview,
          rvSetting, vTopActionSheetPreviewsDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
