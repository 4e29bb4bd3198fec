package com.meltadex.editor.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones for a merge layout: the root is the view the
 * layout was inflated into.
 */
public final class ViewMultiDocInfoV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textDocumentTitle;

  @NonNull
  public final TextView textPages;

  private ViewMultiDocInfoV2Binding(@NonNull View rootView, @NonNull TextView textDocumentTitle,
      @NonNull TextView textPages) {
    this.rootView = rootView;
    this.textDocumentTitle = textDocumentTitle;
    this.textPages = textPages;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultiDocInfoV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_document_title;
      TextView textDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentTitle == null) {
        break missingId;
      }

      id = R.id.text_pages;
      TextView textPages = ViewBindings.findChildViewById(rootView, id);
      if (textPages == null) {
        break missingId;
      }

      return new ViewMultiDocInfoV2Binding(rootView, textDocumentTitle, textPages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
