/*
 * Binds an editor toolbar whose root is an AppBarLayout, exposing a done button, the document name
 * text, a chevron icon, a clickable title area and a three dots button. bind finds each child
 * under the root by id and throws on the first absent one. Only when all five are present does it
 * cast the root and build the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.meltadex.android.R;

public final class EditorToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView docNameText;

  @NonNull
  public final ImageView chevronIcon;

  /**
   * Typed as a plain View, so any view class under that id satisfies the lookup.
   */
  @NonNull
  public final View titleClickable;

  @NonNull
  public final ImageButton threeDotsButton;

  private EditorToolbarBinding(@NonNull AppBarLayout rootView, @NonNull Button doneButton,
      @NonNull TextView docNameText, @NonNull ImageView chevronIcon, @NonNull View titleClickable,
      @NonNull ImageButton threeDotsButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.docNameText = docNameText;
    this.chevronIcon = chevronIcon;
    this.titleClickable = titleClickable;
    this.threeDotsButton = threeDotsButton;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order differs from the field and constructor order: titleClickable is checked second
    // but passed fifth. A missing view is reported in lookup order.
    missingId: {
      id = R.id.btn_editor_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.clickable_title_toolbar_editor;
      View titleClickable = ViewBindings.findChildViewById(rootView, id);
      if (titleClickable == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_editor_chevron;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_three_dots;
      ImageButton threeDotsButton = ViewBindings.findChildViewById(rootView, id);
      if (threeDotsButton == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_editor_doc_name;
      TextView docNameText = ViewBindings.findChildViewById(rootView, id);
      if (docNameText == null) {
        break missingId;
      }

      // Arguments are reordered to match the constructor; the cast throws ClassCastException if
      // the root is not an AppBarLayout.
      return new EditorToolbarBinding((AppBarLayout) rootView, doneButton, docNameText, chevronIcon, titleClickable, threeDotsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
