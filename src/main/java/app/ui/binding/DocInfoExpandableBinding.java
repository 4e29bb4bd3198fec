/*
 * Binds a document info block whose root is an ExpandableLayout: a static part, a FrameLayout for
 * the expandable content, and nested error, loading and base block layouts that each get their own
 * binding. For each nested layout, bind finds the child by id and then hands it to that nested
 * binding's bind, which runs its own lookups. The root is exposed twice, through getRoot and
 * through expandablePart, since both name the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.screen_doc_info.ui.ExpandableLayout;

public final class DocInfoExpandableBinding implements ViewBinding {
  @NonNull
  private final ExpandableLayout rootView;

  @NonNull
  public final DocInfoBlockBinding staticBlock;

  @NonNull
  public final ExpandableLayout expandablePart;

  @NonNull
  public final DocInfoErrorBinding errorView;

  @NonNull
  public final FrameLayout expandableContent;

  @NonNull
  public final LinearLayout staticPart;

  @NonNull
  public final DocInfoLoadingBinding loadingView;

  private DocInfoExpandableBinding(@NonNull ExpandableLayout rootView,
      @NonNull DocInfoBlockBinding staticBlock,
      @NonNull ExpandableLayout expandablePart,
      @NonNull DocInfoErrorBinding errorView,
      @NonNull FrameLayout expandableContent,
      @NonNull LinearLayout staticPart,
      @NonNull DocInfoLoadingBinding loadingView) {
    this.rootView = rootView;
    this.staticBlock = staticBlock;
    this.expandablePart = expandablePart;
    this.errorView = errorView;
    this.expandableContent = expandableContent;
    this.staticPart = staticPart;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ExpandableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocInfoExpandableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doc_info_static_base_block;
      View staticBlockView = ViewBindings.findChildViewById(rootView, id);
      if (staticBlockView == null) {
        break missingId;
      }
      // If the nested bind throws for one of its own children, it does so before the lookups of
      // errorView, the content frame, the static part and loadingView at this level have run.
      DocInfoBlockBinding staticBlock = DocInfoBlockBinding.bind(staticBlockView);

      // rootView itself is the ExpandableLayout
      ExpandableLayout expandablePart = (ExpandableLayout) rootView;

      id = R.id.errorView;
      View errorViewElement = ViewBindings.findChildViewById(rootView, id);
      if (errorViewElement == null) {
        break missingId;
      }
      DocInfoErrorBinding errorView = DocInfoErrorBinding.bind(errorViewElement);

      id = R.id.fl_expandable_part_in_document_info_base_block;
      FrameLayout expandableContent = ViewBindings.findChildViewById(rootView, id);
      if (expandableContent == null) {
        break missingId;
      }

      id = R.id.ll_static_part_in_document_info_base_block;
      LinearLayout staticPart = ViewBindings.findChildViewById(rootView, id);
      if (staticPart == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingViewElement = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewElement == null) {
        break missingId;
      }
      DocInfoLoadingBinding loadingView = DocInfoLoadingBinding.bind(loadingViewElement);

      // expandablePart fills both the root and the expandablePart parameters, so getRoot() and the
      // expandablePart field return the same instance.
      return new DocInfoExpandableBinding(expandablePart, staticBlock, expandablePart,
          errorView, expandableContent, staticPart, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
