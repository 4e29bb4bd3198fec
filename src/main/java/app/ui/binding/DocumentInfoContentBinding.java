/*
 * Binds a scrolling document-info layout to three custom content blocks for attachments, history
 * and signers. bind looks up each block by ID in that order and returns a holder only when all
 * three exist; the first missing one ends the method with an exception naming its resource ID. The
 * root scroll view is exposed both through getRoot and as the scrollView field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.screen_doc_info.attachments_block.DocumentInfoAttachmentsContentBlock;
import com.meltadex.app.screen_doc_info.history_block.DocumentInfoHistoryContentBlock;
import com.meltadex.app.screen_doc_info.signers_block.DocumentInfoSignersContentBlock;

public final class DocumentInfoContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final DocumentInfoAttachmentsContentBlock attachmentsBlock;

  @NonNull
  public final DocumentInfoHistoryContentBlock historyBlock;

  @NonNull
  public final DocumentInfoSignersContentBlock signersBlock;

  /**
   * Same object as rootView; it is taken from the root rather than found as a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private DocumentInfoContentBinding(@NonNull NestedScrollView rootView,
      @NonNull DocumentInfoAttachmentsContentBlock attachmentsBlock,
      @NonNull DocumentInfoHistoryContentBlock historyBlock,
      @NonNull DocumentInfoSignersContentBlock signersBlock,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.attachmentsBlock = attachmentsBlock;
    this.historyBlock = historyBlock;
    this.signersBlock = signersBlock;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentInfoContentBinding bind(@NonNull View view) {
    int id;
    // Setting id before each lookup is what lets the code after this block report the exact view
    // that was missing.
    missingId: {
      id = R.id.di_attachments_block;
      DocumentInfoAttachmentsContentBlock attachmentsBlock = ViewBindings.findChildViewById(view, id);
      if (attachmentsBlock == null) {
        break missingId;
      }

      id = R.id.di_history_block;
      DocumentInfoHistoryContentBlock historyBlock = ViewBindings.findChildViewById(view, id);
      if (historyBlock == null) {
        break missingId;
      }

      id = R.id.di_signers_block;
      DocumentInfoSignersContentBlock signersBlock = ViewBindings.findChildViewById(view, id);
      if (signersBlock == null) {
        break missingId;
      }

      // The cast happens only after all three blocks are found, so a root that is not a
      // NestedScrollView fails with a ClassCastException rather than the missing-ID exception.
      NestedScrollView scrollView = (NestedScrollView) view;

      return new DocumentInfoContentBinding((NestedScrollView) view, attachmentsBlock, historyBlock,
          signersBlock, scrollView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
