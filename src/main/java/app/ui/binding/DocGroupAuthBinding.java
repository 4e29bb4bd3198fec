/*
 * Binds a FrameLayout screen that holds a fragment container, an image and an included toolbar.
 * bind finds the first two directly. It then finds the toolbar's root view and passes it to
 * ToolbarBinding.bind, so that nested binding resolves the toolbar's own children, not this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;

public final class DocGroupAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerMergeDocGroupAuth;

  @NonNull
  public final ImageView image;

  /**
   * Holds a nested binding rather than a view; its root is the child found under
   * toolbar_merge_doc_group_auth.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private DocGroupAuthBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainerMergeDocGroupAuth,
      @NonNull ImageView image, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fragmentContainerMergeDocGroupAuth = fragmentContainerMergeDocGroupAuth;
    this.image = image;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocGroupAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_merge_doc_group_auth;
      FragmentContainerView fragmentContainerMergeDocGroupAuth = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerMergeDocGroupAuth == null) {
        break missingId;
      }

      // This id comes from another library's R class, not the app's, so the layout's image must
      // carry that exact id for the lookup to succeed.
      id = com.appsflyer.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.toolbar_merge_doc_group_auth;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar root was found. Nothing here catches exceptions, so any
      // failure inside the nested bind propagates out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast, not searched, and must be a FrameLayout or the cast throws
      // ClassCastException.
      return new DocGroupAuthBinding((FrameLayout) rootView, fragmentContainerMergeDocGroupAuth,
          image, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
