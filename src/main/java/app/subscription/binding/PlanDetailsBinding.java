/*
 * Binds a details section made of a nested header, a LinearLayout container and two text views.
 * bind finds the header view and hands it to IconTextBinding.bind, then finds the remaining three
 * children in order. The header is exposed as that nested binding rather than as a plain View, so
 * its icon and title are reached through header.icon and header.title.
 */
package app.subscription.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.ViewIds;

public final class PlanDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconTextBinding header;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private PlanDetailsBinding(@NonNull View rootView, @NonNull IconTextBinding header,
      @NonNull LinearLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.detailsHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs before the other lookups. A header that is not a LinearLayout, or that lacks its
      // icon or title, throws from IconTextBinding.bind with that nested id, and the container and
      // texts are never searched.
      IconTextBinding binding_header = IconTextBinding.bind(header);

      id = ViewIds.detailsContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.detailsTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.detailsSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new PlanDetailsBinding(rootView, binding_header, container, titleText,
          subtitleText);
    }
    // This is reached only through a break, so id names one of the four ids looked up in this
    // method and never one inside the header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
