/*
 * Binds the editor screen layout. bind finds fifteen child views under a CoordinatorLayout root
 * and stores them in final fields. Two of them, the default toolbar and the text-formatting
 * toolbar, are first turned into nested bindings. Lookups run in a fixed order, and the first
 * absent view is reported by resource name through a NullPointerException. The root is cast only
 * in the final constructor call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.alratia.sharedcomponents.ui.offline_indicator.ui.OfflineIndicator;
import com.alratia.sharedcomponents.ui.text_formatting.TextFormattingView;
import com.meltadex.android.R;
import com.meltadex.app.editor.ui.ElementResizeView;
import com.meltadex.app.editor.view.RoleBarView;
import com.meltadex.app.editor.view.SnDocumentMenuView;
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView;
import com.meltadex.app.view.bottom_persistent_view.SnEditorSigningNavigationView;
import com.meltadex.editor.ui.views.SnEditorView;
import com.meltadex.editor.ui.views.SnMultiDocsInfoV2;

import app.binding.settings.ToolbarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View clickDecoyView;

  @NonNull
  public final FragmentContainerView containerEditor;

  /**
   * Holds a nested binding built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final EditorToolbarBinding defaultToolbar;

  @NonNull
  public final SnDocumentMenuView editorDocumentMenu;

  @NonNull
  public final SnEditorSigningNavigationView editorSigningNavBar;

  @NonNull
  public final SnEditorView editorView;

  @NonNull
  public final InstrumentPanelView instrumentPanel;

  @NonNull
  public final SnMultiDocsInfoV2 mdiV2;

  @NonNull
  public final OfflineIndicator offlineIndicator;

  @NonNull
  public final ElementResizeView resizeBar;

  @NonNull
  public final RelativeLayout rlEditor;

  @NonNull
  public final RoleBarView roleBar;

  /**
   * Uses the same nested arrangement as defaultToolbar, here a ToolbarBinding built from the
   * text_formatting_toolbar view.
   */
  @NonNull
  public final ToolbarBinding textFormattingToolbar;

  @NonNull
  public final TextFormattingView textFormattingView;

  @NonNull
  public final View documentMenuBackground;

  private EditorBinding(@NonNull CoordinatorLayout rootView, @NonNull View clickDecoyView,
      @NonNull FragmentContainerView containerEditor,
      @NonNull EditorToolbarBinding defaultToolbar,
      @NonNull SnDocumentMenuView editorDocumentMenu,
      @NonNull SnEditorSigningNavigationView editorSigningNavBar,
      @NonNull SnEditorView editorView, @NonNull InstrumentPanelView instrumentPanel,
      @NonNull SnMultiDocsInfoV2 mdiV2, @NonNull OfflineIndicator offlineIndicator,
      @NonNull ElementResizeView resizeBar, @NonNull RelativeLayout rlEditor,
      @NonNull RoleBarView roleBar, @NonNull ToolbarBinding textFormattingToolbar,
      @NonNull TextFormattingView textFormattingView, @NonNull View documentMenuBackground) {
    this.rootView = rootView;
    this.clickDecoyView = clickDecoyView;
    this.containerEditor = containerEditor;
    this.defaultToolbar = defaultToolbar;
    this.editorDocumentMenu = editorDocumentMenu;
    this.editorSigningNavBar = editorSigningNavBar;
    this.editorView = editorView;
    this.instrumentPanel = instrumentPanel;
    this.mdiV2 = mdiV2;
    this.offlineIndicator = offlineIndicator;
    this.resizeBar = resizeBar;
    this.rlEditor = rlEditor;
    this.roleBar = roleBar;
    this.textFormattingToolbar = textFormattingToolbar;
    this.textFormattingView = textFormattingView;
    this.documentMenuBackground = documentMenuBackground;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts any View, but the constructor call casts it to CoordinatorLayout. A root of another
   * type that still holds every child therefore fails with ClassCastException rather than the
   * missing-view message. A missing child is reported first, because the cast comes last.
   */
  @NonNull
  public static EditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Lookups follow this fixed order, so when several views are absent only the first in this
      // sequence is named.
      id = R.id.click_decoy_view;
      View clickDecoyView = ViewBindings.findChildViewById(rootView, id);
      if (clickDecoyView == null) {
        break missingId;
      }

      id = R.id.container_editor;
      FragmentContainerView containerEditor = ViewBindings.findChildViewById(rootView, id);
      if (containerEditor == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before the later lookups. If it
      // throws, that exception leaves this method directly and never reaches the resource-name
      // message below.
      EditorToolbarBinding binding_defaultToolbar = EditorToolbarBinding.bind(defaultToolbar);

      id = R.id.editor_document_menu;
      SnDocumentMenuView editorDocumentMenu = ViewBindings.findChildViewById(rootView, id);
      if (editorDocumentMenu == null) {
        break missingId;
      }

      id = R.id.editor_signing_nav_bar;
      SnEditorSigningNavigationView editorSigningNavBar = ViewBindings.findChildViewById(rootView, id);
      if (editorSigningNavBar == null) {
        break missingId;
      }

      id = R.id.editorView;
      SnEditorView editorView = ViewBindings.findChildViewById(rootView, id);
      if (editorView == null) {
        break missingId;
      }

      id = R.id.instrument_panel;
      InstrumentPanelView instrumentPanel = ViewBindings.findChildViewById(rootView, id);
      if (instrumentPanel == null) {
        break missingId;
      }

      id = R.id.mdi_v2;
      SnMultiDocsInfoV2 mdiV2 = ViewBindings.findChildViewById(rootView, id);
      if (mdiV2 == null) {
        break missingId;
      }

      id = R.id.offline_indicator;
      OfflineIndicator offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.resize_bar;
      ElementResizeView resizeBar = ViewBindings.findChildViewById(rootView, id);
      if (resizeBar == null) {
        break missingId;
      }

      id = R.id.rl_editor;
      RelativeLayout rlEditor = ViewBindings.findChildViewById(rootView, id);
      if (rlEditor == null) {
        break missingId;
      }

      id = R.id.roleBar;
      RoleBarView roleBar = ViewBindings.findChildViewById(rootView, id);
      if (roleBar == null) {
        break missingId;
      }

      id = R.id.text_formatting_toolbar;
      View textFormattingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textFormattingToolbar == null) {
        break missingId;
      }
      // Bound right after its lookup, like the default toolbar, and the nested binding rather than
      // the raw view goes into the constructor.
      ToolbarBinding binding_textFormattingToolbar = ToolbarBinding.bind(textFormattingToolbar);

      id = R.id.text_formatting_view;
      TextFormattingView textFormattingView = ViewBindings.findChildViewById(rootView, id);
      if (textFormattingView == null) {
        break missingId;
      }

      id = R.id.view_editor_document_menu_background;
      View documentMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (documentMenuBackground == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's sixteen parameters. Several share the View
      // type, so swapping clickDecoyView and documentMenuBackground would still compile but store
      // the wrong views.
      return new EditorBinding((CoordinatorLayout) rootView, clickDecoyView, containerEditor,
          binding_defaultToolbar, editorDocumentMenu, editorSigningNavBar, editorView,
          instrumentPanel, mdiV2, offlineIndicator, resizeBar, rlEditor, roleBar,
          binding_textFormattingToolbar, textFormattingView, documentMenuBackground);
    }
    // For example, if every view up to resize_bar is found but rl_editor is absent, id is still
    // R.id.rl_editor and the message ends in id/rl_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
