/*
 * Ties a document-screen layout to typed references. bind looks up three RecyclerViews and a
 * TabLayout under the given root by resource id. Only when all four are found does it wrap them,
 * with the root, in an immutable instance. Lookups run in a fixed order and stop at the first
 * missing view, whose resource name is reported through a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView docsInfoList;

  @NonNull
  public final RecyclerView pagesPreviewList;

  @NonNull
  public final RecyclerView settingsList;

  @NonNull
  public final TabLayout tabMenu;

  private DocumentsBinding(@NonNull View rootView, @NonNull RecyclerView docsInfoList,
      @NonNull RecyclerView pagesPreviewList, @NonNull RecyclerView settingsList,
      @NonNull TabLayout tabMenu) {
    this.rootView = rootView;
    this.docsInfoList = docsInfoList;
    this.pagesPreviewList = pagesPreviewList;
    this.settingsList = settingsList;
    this.tabMenu = tabMenu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is never cast here, so any View type is accepted as the root, and getRoot hands it
   * back unchanged.
   */
  @NonNull
  public static DocumentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.rv_docs_info;
      RecyclerView docsInfoList = ViewBindings.findChildViewById(rootView, id);
      if (docsInfoList == null) {
        break missingId;
      }

      id = R.id.rv_pages_preview;
      RecyclerView pagesPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (pagesPreviewList == null) {
        break missingId;
      }

      id = R.id.rv_setting_dg;
      RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.tl_menu;
      TabLayout tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      return new DocumentsBinding(rootView, docsInfoList, pagesPreviewList, settingsList, tabMenu);
    }
    // Runs only after a break, and id still names the lookup that failed. For example, with
    // rv_docs_info found but rv_pages_preview absent, the message ends in id/rv_pages_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
