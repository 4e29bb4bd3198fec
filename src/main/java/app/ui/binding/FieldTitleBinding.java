/*
 * Binds an untyped View root to five required children: an ImageView, a LinearLayout, two
 * TextViews and a plain View. bind looks them up by id one after another and breaks out of the
 * labeled block at the first null, so the id variable names the missing view in the thrown
 * NullPointerException. The root is passed on as is, without a cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class FieldTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView prefilledText;

  @NonNull
  public final View requiredBadge;

  @NonNull
  public final TextView title;

  /**
   * Parameters run icon, titleLayout, title, prefilledText, requiredBadge, which differs from the
   * field order. Because title and prefilledText are both TextView, an argument swap in bind would
   * compile yet show text in the wrong place.
   */
  private FieldTitleBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull LinearLayout titleLayout, @NonNull TextView title,
      @NonNull TextView prefilledText, @NonNull View requiredBadge) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleLayout = titleLayout;
    this.prefilledText = prefilledText;
    this.requiredBadge = requiredBadge;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_field_image;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_field_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_field_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_prefilled_text;
      TextView prefilledText = ViewBindings.findChildViewById(rootView, id);
      if (prefilledText == null) {
        break missingId;
      }

      // Typed as View, so this lookup accepts any view class with the id.
      id = R.id.view_required_badge;
      View requiredBadge = ViewBindings.findChildViewById(rootView, id);
      if (requiredBadge == null) {
        break missingId;
      }

      return new FieldTitleBinding(rootView, icon, titleLayout, title, prefilledText,
          requiredBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
