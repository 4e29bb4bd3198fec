package app.binding.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class ViewDocumentPreviewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView statusIcon;

  private ViewDocumentPreviewBinding(@NonNull View root, @NonNull ImageView previewImage,
      @NonNull ImageView statusIcon) {
    this.root = root;
    this.previewImage = previewImage;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewDocumentPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ViewIds.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      return new ViewDocumentPreviewBinding(rootView, previewImage, statusIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
