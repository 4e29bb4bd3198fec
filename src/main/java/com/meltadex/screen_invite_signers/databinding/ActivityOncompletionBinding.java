package com.meltadex.screen_invite_signers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * View binding in the shape of the generated ones: the views of its layout, looked up by id.
 */
public final class ActivityOncompletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup options;

  @NonNull
  public final SnActionFooter footer;

  private ActivityOncompletionBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup options, @NonNull SnActionFooter footer) {
    this.rootView = rootView;
    this.options = options;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOncompletionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rg_on_completion_options;
      RadioGroup options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.on_completion_footer;
      SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ActivityOncompletionBinding((LinearLayout) rootView, options, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
