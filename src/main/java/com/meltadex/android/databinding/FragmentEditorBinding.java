package com.meltadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.editor.ui.ElementResizeView;
import com.meltadex.app.editor.view.DocumentTitleView;
import com.meltadex.app.editor.view.EditorPagesView;
import com.meltadex.app.editor.view.PagesOverlayView;
import com.meltadex.app.editor.view.RoleBarView;
import com.meltadex.app.editor.view.SnDocumentMenuView;
import com.meltadex.app.editor.view.TextFormattingPanelView;
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView;
import com.meltadex.app.view.bottom_persistent_view.SnEditorSigningNavigationView;

/**
 * The editor screen (layout fragment_editor): a FrameLayout root holding the content
 * ConstraintLayout, the menu scrim, the top document menu and the child screen container.
 */
public final class FragmentEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final EditorDefaultToolbarBinding defaultToolbar;

  @NonNull
  public final SnDocumentMenuView documentMenu;

  @NonNull
  public final DocumentTitleView documentTitle;

  @NonNull
  public final EditorPagesView editorView;

  @NonNull
  public final View formattingOverlay;

  @NonNull
  public final InstrumentPanelView instrumentPanel;

  @NonNull
  public final View menuScrim;

  @NonNull
  public final PagesOverlayView pagesOverlay;

  @NonNull
  public final ElementResizeView resizeView;

  @NonNull
  public final RoleBarView roleBar;

  @NonNull
  public final SnEditorSigningNavigationView signingNavigation;

  @NonNull
  public final TextFormattingPanelView textFormattingPanel;

  @NonNull
  public final EditorTextFormattingToolbarBinding textFormattingToolbar;

  @NonNull
  public final FrameLayout containerEditor;

  private FragmentEditorBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentRoot,
      @NonNull EditorDefaultToolbarBinding defaultToolbar,
      @NonNull SnDocumentMenuView documentMenu,
      @NonNull DocumentTitleView documentTitle,
      @NonNull EditorPagesView editorView,
      @NonNull View formattingOverlay,
      @NonNull InstrumentPanelView instrumentPanel,
      @NonNull View menuScrim,
      @NonNull PagesOverlayView pagesOverlay,
      @NonNull ElementResizeView resizeView,
      @NonNull RoleBarView roleBar,
      @NonNull SnEditorSigningNavigationView signingNavigation,
      @NonNull TextFormattingPanelView textFormattingPanel,
      @NonNull EditorTextFormattingToolbarBinding textFormattingToolbar,
      @NonNull FrameLayout containerEditor) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.defaultToolbar = defaultToolbar;
    this.documentMenu = documentMenu;
    this.documentTitle = documentTitle;
    this.editorView = editorView;
    this.formattingOverlay = formattingOverlay;
    this.instrumentPanel = instrumentPanel;
    this.menuScrim = menuScrim;
    this.pagesOverlay = pagesOverlay;
    this.resizeView = resizeView;
    this.roleBar = roleBar;
    this.signingNavigation = signingNavigation;
    this.textFormattingPanel = textFormattingPanel;
    this.textFormattingToolbar = textFormattingToolbar;
    this.containerEditor = containerEditor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_root;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      EditorDefaultToolbarBinding binding_defaultToolbar = EditorDefaultToolbarBinding.bind(defaultToolbar);

      id = R.id.document_menu;
      SnDocumentMenuView documentMenu = ViewBindings.findChildViewById(rootView, id);
      if (documentMenu == null) {
        break missingId;
      }

      id = R.id.document_title;
      DocumentTitleView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.editor_view;
      EditorPagesView editorView = ViewBindings.findChildViewById(rootView, id);
      if (editorView == null) {
        break missingId;
      }

      id = R.id.formatting_overlay;
      View formattingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (formattingOverlay == null) {
        break missingId;
      }

      id = R.id.instrument_panel;
      InstrumentPanelView instrumentPanel = ViewBindings.findChildViewById(rootView, id);
      if (instrumentPanel == null) {
        break missingId;
      }

      id = R.id.menu_scrim;
      View menuScrim = ViewBindings.findChildViewById(rootView, id);
      if (menuScrim == null) {
        break missingId;
      }

      id = R.id.pages_overlay;
      PagesOverlayView pagesOverlay = ViewBindings.findChildViewById(rootView, id);
      if (pagesOverlay == null) {
        break missingId;
      }

      id = R.id.resize_view;
      ElementResizeView resizeView = ViewBindings.findChildViewById(rootView, id);
      if (resizeView == null) {
        break missingId;
      }

      id = R.id.roleBar;
      RoleBarView roleBar = ViewBindings.findChildViewById(rootView, id);
      if (roleBar == null) {
        break missingId;
      }

      id = R.id.signing_navigation;
      SnEditorSigningNavigationView signingNavigation = ViewBindings.findChildViewById(rootView, id);
      if (signingNavigation == null) {
        break missingId;
      }

      id = R.id.text_formatting_panel;
      TextFormattingPanelView textFormattingPanel = ViewBindings.findChildViewById(rootView, id);
      if (textFormattingPanel == null) {
        break missingId;
      }

      id = R.id.text_formatting_toolbar;
      View textFormattingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textFormattingToolbar == null) {
        break missingId;
      }
      EditorTextFormattingToolbarBinding binding_textFormattingToolbar = EditorTextFormattingToolbarBinding.bind(textFormattingToolbar);

      id = R.id.container_editor;
      FrameLayout containerEditor = ViewBindings.findChildViewById(rootView, id);
      if (containerEditor == null) {
        break missingId;
      }

      return new FragmentEditorBinding((FrameLayout) rootView, contentRoot, binding_defaultToolbar, documentMenu, documentTitle, editorView, formattingOverlay, instrumentPanel, menuScrim, pagesOverlay, resizeView, roleBar, signingNavigation, textFormattingPanel, binding_textFormattingToolbar, containerEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
