/*
 * Exposes a header view, an icon, a LinearLayout container, two RecyclerViews and three text views
 * under one root as final fields. bind looks each one up below the root in a fixed order, stops at
 * the first id that is absent and reports it. Otherwise it passes all eight views, with the uncast
 * root, to the private constructor; the fields are never reassigned after that.
 */
package app.subscription.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.ViewIds;

public final class PlanListBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Kept as a plain View, so callers get no type-specific methods on it; it is found by
   * ViewIds.listHeader.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView icon;

  /**
   * Filled from the local planList, which is looked up by ViewIds.plansList, while featuresList
   * comes from ViewIds.featuresList.
   */
  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final RecyclerView featuresList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  private PlanListBinding(@NonNull View rootView,
      @NonNull LinearLayout container,
      @NonNull View header,
      @NonNull ImageView icon,
      @NonNull RecyclerView plansList,
      @NonNull RecyclerView featuresList,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.icon = icon;
    this.plansList = plansList;
    this.featuresList = featuresList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in this order: header, icon, container, plans, features, title, subtitle,
    // footer. If several views are absent, only the earliest in that order is named in the
    // exception.
    missingId: {
      id = ViewIds.listHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.listIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.listContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.plansList;
      RecyclerView planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = ViewIds.featuresList;
      RecyclerView featuresList = ViewBindings.findChildViewById(rootView, id);
      if (featuresList == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.listSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments go by position in constructor order, which differs from lookup order. The root
      // is passed without a cast, so a root of any View type is accepted.
      return new PlanListBinding(rootView, container, header, icon, planList, featuresList, titleText, subtitleText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
