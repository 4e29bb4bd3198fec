package app.binding.field;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the view of a cloud folder row (cloud_folder_item): the row is the name itself.
 */
public final class FolderItemBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView tvFolderName;

  private FolderItemBinding(@NonNull TextView root, @NonNull TextView tvFolderName) {
    this.root = root;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView tvFolderName = (TextView) rootView;
    return new FolderItemBinding(tvFolderName, tvFolderName);
  }
}
