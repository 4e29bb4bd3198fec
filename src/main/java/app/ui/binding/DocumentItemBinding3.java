/*
 * Binds one document item laid out in a ConstraintLayout. bind looks up eleven children in a fixed
 * order and wraps two of them, document_info_content and toolbar, in their own nested bindings. It
 * then stores everything with the root in final fields. The constructor is private, so bind is the
 * only way to obtain an instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.meltadex.android.R;
import com.meltadex.app.view.DocumentEntityView;
import com.meltadex.app.view.SnDocumentStatusView;
import com.meltadex.views.DocumentPreview;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final View divider;

  @NonNull
  public final DocumentEntityView documentEntity;

  /**
   * Nested binding over the view found as document_info_content. Callers reach that view's inner
   * children through this object.
   */
  @NonNull
  public final DocumentInfoContentBinding documentInfoContent;

  @NonNull
  public final DocumentPreview documentPreview;

  /**
   * Barrier and Group are ConstraintLayout helpers, but they carry ids and are found by the same
   * child search as ordinary views.
   */
  @NonNull
  public final Barrier documentPreviewBarrier;

  @NonNull
  public final SnDocumentStatusView documentStatus;

  @NonNull
  public final Group originalDocItemGroup;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvDocumentDate;

  @NonNull
  public final TextView tvDocumentName;

  private DocumentItemBinding3(@NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooter, @NonNull View divider,
      @NonNull DocumentEntityView documentEntity,
      @NonNull DocumentInfoContentBinding documentInfoContent,
      @NonNull DocumentPreview documentPreview, @NonNull Barrier documentPreviewBarrier,
      @NonNull SnDocumentStatusView documentStatus, @NonNull Group originalDocItemGroup,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvDocumentDate,
      @NonNull TextView tvDocumentName) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.divider = divider;
    this.documentEntity = documentEntity;
    this.documentInfoContent = documentInfoContent;
    this.documentPreview = documentPreview;
    this.documentPreviewBarrier = documentPreviewBarrier;
    this.documentStatus = documentStatus;
    this.originalDocItemGroup = originalDocItemGroup;
    this.toolbar = toolbar;
    this.tvDocumentDate = tvDocumentDate;
    this.tvDocumentName = tvDocumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The reported id is always the first missing one in lookup order. For example, if both divider
   * and tv_document_name are absent, the message names divider, because divider is tried second
   * and tv_document_name last.
   */
  @NonNull
  public static DocumentItemBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.document_entity;
      DocumentEntityView documentEntity = ViewBindings.findChildViewById(rootView, id);
      if (documentEntity == null) {
        break missingId;
      }

      id = R.id.document_info_content;
      View documentInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (documentInfoContent == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found, before document_preview and the
      // later ids are checked. Anything it throws therefore takes precedence over a later missing
      // view.
      DocumentInfoContentBinding documentInfoContentBinding =
          DocumentInfoContentBinding.bind(documentInfoContent);

      id = R.id.document_preview;
      DocumentPreview documentPreview = ViewBindings.findChildViewById(rootView, id);
      if (documentPreview == null) {
        break missingId;
      }

      id = R.id.document_preview_barrier;
      Barrier documentPreviewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (documentPreviewBarrier == null) {
        break missingId;
      }

      id = R.id.document_status;
      SnDocumentStatusView documentStatus = ViewBindings.findChildViewById(rootView, id);
      if (documentStatus == null) {
        break missingId;
      }

      id = R.id.original_doc_item_group;
      Group originalDocItemGroup = ViewBindings.findChildViewById(rootView, id);
      if (originalDocItemGroup == null) {
        break missingId;
      }

      // The id is the bare name toolbar, which is resolved only beneath this root, so other
      // layouts using the same name do not interfere.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same ordering as document_info_content: ToolbarBinding.bind runs before tv_document_date
      // and tv_document_name are checked.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.tv_document_date;
      TextView tvDocumentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentDate == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same class, such as
      // tvDocumentDate and tvDocumentName, could be swapped without any type error, so that order
      // must be kept in step.
      return new DocumentItemBinding3((ConstraintLayout) rootView, actionFooter, divider,
          documentEntity, documentInfoContentBinding, documentPreview, documentPreviewBarrier,
          documentStatus, originalDocItemGroup, toolbarBinding, tvDocumentDate, tvDocumentName);
    }
    // Only reached by a break, and id then holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
