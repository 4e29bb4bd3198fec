package com.meltadex.editor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the views of its layout, looked up by id.
 */
public final class ItemAddPagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final ImageView pageImage;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final ImageView deleteButton;

  private ItemAddPagesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout pageContainer, @NonNull ImageView pageImage, @NonNull TextView pageNumber, @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.pageContainer = pageContainer;
    this.pageImage = pageImage;
    this.pageNumber = pageNumber;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddPagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_pages_page_container;
      FrameLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.add_pages_page_image;
      ImageView pageImage = ViewBindings.findChildViewById(rootView, id);
      if (pageImage == null) {
        break missingId;
      }

      id = R.id.add_pages_page_number;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.add_pages_delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new ItemAddPagesBinding((FrameLayout) rootView, pageContainer, pageImage, pageNumber, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
