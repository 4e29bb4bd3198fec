package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.screen_subscription_plans.views.TextSwitch;
import com.meltadex.screen_subscription_plans.views.UnderlineTextView;

/**
 * View binding in the shape of the generated ones: the views of
 * screen_subscription_with_header_footer, looked up by id.
 */
public final class ScreenSubscriptionWithHeaderFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextSwitch billingSwitch;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final UnderlineTextView termsLink;

  @NonNull
  public final UnderlineTextView privacyLink;

  private ScreenSubscriptionWithHeaderFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frame, @NonNull NestedScrollView scroll,
      @NonNull TextSwitch billingSwitch, @NonNull LinearLayout planContainer,
      @NonNull TextView title, @NonNull TextView hintText, @NonNull TextView saveText,
      @NonNull TextView priceText, @NonNull Button subscribeButton, @NonNull TextView periodText,
      @NonNull TextView noteText, @NonNull UnderlineTextView termsLink,
      @NonNull UnderlineTextView privacyLink) {
    this.rootView = rootView;
    this.frame = frame;
    this.scroll = scroll;
    this.billingSwitch = billingSwitch;
    this.planContainer = planContainer;
    this.title = title;
    this.hintText = hintText;
    this.saveText = saveText;
    this.priceText = priceText;
    this.subscribeButton = subscribeButton;
    this.periodText = periodText;
    this.noteText = noteText;
    this.termsLink = termsLink;
    this.privacyLink = privacyLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSubscriptionWithHeaderFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.subscription_scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.subscription_billing_switch;
      TextSwitch billingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (billingSwitch == null) {
        break missingId;
      }

      id = R.id.subscription_plan_container;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.subscription_discount_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subscription_trial_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.subscription_save_text;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.subscription_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.subscription_subscribe_button;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscription_period_text;
      TextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.subscription_note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.subscription_terms_link;
      UnderlineTextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      id = R.id.subscription_privacy_link;
      UnderlineTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      return new ScreenSubscriptionWithHeaderFooterBinding((FrameLayout) rootView, frame, scroll,
          billingSwitch, planContainer, title, hintText, saveText, priceText, subscribeButton,
          periodText, noteText, termsLink, privacyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
