/*
 * Binds a screen whose ConstraintLayout root holds a scroll view, a plan container, a TextSwitch,
 * price, period, save, note, hint and title texts, two UnderlineTextView links, a button, a frame,
 * dividers and a footer bound through ToolbarBinding. bind performs seventeen child lookups in a
 * fixed order and hands the footer to its own binding partway through. It either returns a binding
 * with every field set or throws on the first id that is missing. After construction the fields
 * are final references, and the class holds no other state.
 */
package app.subscription.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.ToolbarBinding;
import com.meltadex.screen_subscription_plans.views.TextSwitch;
import com.meltadex.screen_subscription_plans.views.UnderlineTextView;

import module.ViewIds;

public final class SubscriptionPlansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextSwitch billingSwitch;

  @NonNull
  public final View divider;

  /**
   * Holds the nested binding built from the view with id ViewIds.footer, not that view itself.
   */
  @NonNull
  public final ToolbarBinding footer;

  @NonNull
  public final FrameLayout frame;

  /**
   * hintText and title are filled from ViewIds.plansHint and ViewIds.plansTitle, so searching for
   * ids that match these field names will not find them.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView priceText;

  /**
   * Both links are declared as UnderlineTextView, so the views under those ids must be of that
   * class. Otherwise the assignment of the findChildViewById result fails with ClassCastException.
   */
  @NonNull
  public final UnderlineTextView privacyLink;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final UnderlineTextView termsLink;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView title;

  private SubscriptionPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextSwitch billingSwitch, @NonNull View divider, @NonNull ToolbarBinding footer,
      @NonNull FrameLayout frame, @NonNull TextView hintText, @NonNull TextView noteText,
      @NonNull TextView periodText, @NonNull TextView priceText,
      @NonNull UnderlineTextView privacyLink, @NonNull LinearLayout planContainer,
      @NonNull TextView saveText, @NonNull View separatorBottom, @NonNull View separatorTop,
      @NonNull ScrollView scroll, @NonNull UnderlineTextView termsLink,
      @NonNull Button subscribeButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.billingSwitch = billingSwitch;
    this.divider = divider;
    this.footer = footer;
    this.frame = frame;
    this.hintText = hintText;
    this.noteText = noteText;
    this.periodText = periodText;
    this.priceText = priceText;
    this.privacyLink = privacyLink;
    this.planContainer = planContainer;
    this.saveText = saveText;
    this.separatorBottom = separatorBottom;
    this.separatorTop = separatorTop;
    this.scroll = scroll;
    this.termsLink = termsLink;
    this.subscribeButton = subscribeButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPlansBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The lookup order here matches neither the field order nor the constructor order. If both
    // subscribeButton and title are missing, the message names subscribeButton because it is
    // checked first.
    missingId: {
      id = ViewIds.subscribeButton;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.separatorBottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = ViewIds.separatorTop;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = ViewIds.billingSwitch;
      TextSwitch billingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (billingSwitch == null) {
        break missingId;
      }

      id = ViewIds.planContainer;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = ViewIds.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = ViewIds.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // This is called as soon as the footer view is found. Any exception it raises ends this bind
      // before hintText and the later views are looked up.
      ToolbarBinding binding_footer = ToolbarBinding.bind(footer);

      id = ViewIds.plansHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.privacyLink;
      UnderlineTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = ViewIds.termsLink;
      UnderlineTextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.periodText;
      TextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = ViewIds.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.saveText;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = ViewIds.plansTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all seventeen lookups succeed. A complete
      // hierarchy under a root of another type therefore fails here with ClassCastException
      // instead of with the missing-view message.
      return new SubscriptionPlansBinding((ConstraintLayout) rootView, billingSwitch, divider,
          binding_footer, frame, hintText, noteText, periodText, priceText, privacyLink,
          planContainer, saveText, separatorBottom, separatorTop, scroll, termsLink,
          subscribeButton, title);
    }
    // This is reached only by a break, so id is the one whose lookup just returned null.
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
