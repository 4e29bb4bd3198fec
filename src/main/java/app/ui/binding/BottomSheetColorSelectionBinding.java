package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the three colour grids of the colour sheet.
 */
public final class BottomSheetColorSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout basicColors;

  @NonNull
  public final GridLayout moreColors;

  @NonNull
  public final GridLayout expandedColors;

  private BottomSheetColorSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout basicColors, @NonNull GridLayout moreColors,
      @NonNull GridLayout expandedColors) {
    this.rootView = rootView;
    this.basicColors = basicColors;
    this.moreColors = moreColors;
    this.expandedColors = expandedColors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetColorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_color_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetColorSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.basic_colors;
      GridLayout basicColors = ViewBindings.findChildViewById(rootView, id);
      if (basicColors == null) {
        break missingId;
      }

      id = R.id.more_colors;
      GridLayout moreColors = ViewBindings.findChildViewById(rootView, id);
      if (moreColors == null) {
        break missingId;
      }

      id = R.id.expanded_colors;
      GridLayout expandedColors = ViewBindings.findChildViewById(rootView, id);
      if (expandedColors == null) {
        break missingId;
      }

      return new BottomSheetColorSelectionBinding((LinearLayout) rootView, basicColors, moreColors,
          expandedColors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
