/*
 * Maps a ConstraintLayout screen with an action footer, a RadioGroup of options and an included
 * toolbar to typed fields. bind() searches below the given root for each id in that order and
 * wraps the toolbar in its own ToolbarBinding. It then returns all of them with the root, or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.settings.ToolbarBinding;
import app.di3.ViewIds;
import com.meltadex.views.SnActionFooter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final RadioGroup options;

  @NonNull
  public final ToolbarBinding includedBinding;

  private RadioGroupBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final SnActionFooter footer, @NonNull final RadioGroup options,
      @NonNull final ToolbarBinding includedBinding) {
    this.rootView = rootView;
    this.footer = footer;
    this.options = options;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.actionFooter;
      final SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.radioOptions;
      final RadioGroup options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = ViewIds.radioToolbar;
      final View includedBinding;
      includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only after the toolbar view is found, and any exception it throws
      // leaves this method unchanged.
      final ToolbarBinding _includedBinding = ToolbarBinding.bind(includedBinding);

      return new RadioGroupBinding((ConstraintLayout) rootView, footer, options, _includedBinding);
    }
    // The message names the last id assigned before the break. For example, it names
    // ViewIds.radioOptions when the footer exists but the RadioGroup does not.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
