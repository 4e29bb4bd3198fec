package com.meltadex.editor.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.editor.ui.views.PdfViewPager;

/**
 * View binding in the shape of the generated ones for a merge layout: the root is the view the
 * layout was inflated into.
 */
public final class ViewEditorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PdfViewPager vpPdfContainer;

  private ViewEditorBinding(@NonNull View rootView, @NonNull PdfViewPager vpPdfContainer) {
    this.rootView = rootView;
    this.vpPdfContainer = vpPdfContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_pdf_container;
      PdfViewPager vpPdfContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpPdfContainer == null) {
        break missingId;
      }

      return new ViewEditorBinding(rootView, vpPdfContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
