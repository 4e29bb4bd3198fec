/*
 * Binds a LinearLayout root to an EditText, a ScrollView, an SnChipGroup and a nested
 * ToolbarBinding. bind looks up the three direct views, then the toolbar view, which it passes to
 * ToolbarBinding.bind to build the nested binding. Any id not found stops the sequence with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.SnChipGroup;

public final class InputActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnChipGroup chipGroup;

  @NonNull
  public final EditText input;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Arguments follow lookup order, not field order; all four types differ, so a misordered call
   * would not compile.
   */
  private InputActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull ScrollView scroll, @NonNull SnChipGroup chipGroup, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.input = input;
    this.scroll = scroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_input_activity;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Since the root is cast to LinearLayout, this ScrollView is necessarily a different view
      // from the one getRoot returns.
      id = R.id.root_input_activity;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sncp_activity_input;
      SnChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.toolbar_old_input_activity;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Nested lookups are delegated to ToolbarBinding.bind, and whatever it throws propagates
      // unchanged out of this bind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new InputActivityBinding((LinearLayout) rootView, input, scroll, chipGroup,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
