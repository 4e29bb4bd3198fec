/*
 * Holds typed references to the views of an account screen whose root is a CoordinatorLayout. The
 * static bind method looks up each required child by id in a fixed order. Child blocks that have
 * binding classes of their own are wrapped by calling those classes' bind methods. Everything is
 * then handed to the private constructor. A missing child stops the lookups and raises a
 * NullPointerException naming its id. After that the instance only returns the stored references,
 * and getRoot gives back the view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.binding.settings.AppBarBinding;
import com.alratia.sharedcomponents.ui.offline_indicator.ui.OfflineIndicator;
import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the root only through that method.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind casts the root once and passes that object for both
   * parameters.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A nested binding rather than a raw view; the included block's own children are reached through
   * its fields.
   */
  @NonNull
  public final BiometricSettingsBinding accountExtraSettingsBlock;

  @NonNull
  public final RatingAccountBinding accountRateUsBlock;

  @NonNull
  public final AppBarBinding collapsedToolbarFragmentAccount;

  @NonNull
  public final ContactSupportBinding contactSupportBlock;

  @NonNull
  public final AccountPlanBinding paywallBlock;

  @NonNull
  public final CardViewBinding premiumAccessBlock;

  @NonNull
  public final SubscriptionManageBinding subscriptionOnHoldBlock;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final OfflineIndicator offlineIndicator;

  @NonNull
  public final UserProfileBinding personalDataBlock;

  @NonNull
  public final TextView tvBillingPolicy;

  @NonNull
  public final TextView tvDeleteAccountClearData;

  /**
   * Private, so bind is the only way to get an instance and every field comes from a completed set
   * of lookups.
   */
  private AccountFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull BiometricSettingsBinding accountExtraSettingsBlock,
      @NonNull RatingAccountBinding accountRateUsBlock,
      @NonNull AppBarBinding collapsedToolbarFragmentAccount,
      @NonNull ContactSupportBinding contactSupportBlock, @NonNull AccountPlanBinding paywallBlock,
      @NonNull CardViewBinding premiumAccessBlock,
      @NonNull SubscriptionManageBinding subscriptionOnHoldBlock,
      @NonNull NestedScrollView nestedScrollView, @NonNull OfflineIndicator offlineIndicator,
      @NonNull UserProfileBinding personalDataBlock, @NonNull TextView tvBillingPolicy,
      @NonNull TextView tvDeleteAccountClearData) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.accountExtraSettingsBlock = accountExtraSettingsBlock;
    this.accountRateUsBlock = accountRateUsBlock;
    this.collapsedToolbarFragmentAccount = collapsedToolbarFragmentAccount;
    this.contactSupportBlock = contactSupportBlock;
    this.paywallBlock = paywallBlock;
    this.premiumAccessBlock = premiumAccessBlock;
    this.subscriptionOnHoldBlock = subscriptionOnHoldBlock;
    this.nestedScrollView = nestedScrollView;
    this.offlineIndicator = offlineIndicator;
    this.personalDataBlock = personalDataBlock;
    this.tvBillingPolicy = tvBillingPolicy;
    this.tvDeleteAccountClearData = tvDeleteAccountClearData;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a CoordinatorLayout that holds all twelve children. The cast at the
   * start throws ClassCastException otherwise, before any lookup runs.
   */
  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Holds the id tried most recently, so after a break it names the first view found missing.
    int id;
    // Each failed null check breaks out of this labeled block instead of returning. That skips the
    // constructor call and falls through to the throw below.
    missingId: {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.account_extra_settings_block;
      // findChildViewById returns null when no child carries the id, which is what each of the
      // checks below tests.
      View accountExtraSettingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountExtraSettingsBlock == null) {
        break missingId;
      }
      // The found view is the root of an included block. An exception thrown by this nested bind
      // leaves the method directly, without passing through the missingId path.
      BiometricSettingsBinding binding_accountExtraSettingsBlock = BiometricSettingsBinding.bind(accountExtraSettingsBlock);

      id = R.id.account_rate_us_block;
      View accountRateUsBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountRateUsBlock == null) {
        break missingId;
      }
      RatingAccountBinding binding_accountRateUsBlock = RatingAccountBinding.bind(accountRateUsBlock);

      id = R.id.collapsed_toolbar_fragment_account;
      View collapsedToolbarFragmentAccount = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbarFragmentAccount == null) {
        break missingId;
      }
      AppBarBinding binding_collapsedToolbarFragmentAccount = AppBarBinding.bind(collapsedToolbarFragmentAccount);

      id = R.id.i_contact_support;
      View contactSupportBlock = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportBlock == null) {
        break missingId;
      }
      ContactSupportBinding binding_contactSupportBlock = ContactSupportBinding.bind(contactSupportBlock);

      id = R.id.i_paywall_block;
      View paywallBlock = ViewBindings.findChildViewById(rootView, id);
      if (paywallBlock == null) {
        break missingId;
      }
      AccountPlanBinding binding_paywallBlock = AccountPlanBinding.bind(paywallBlock);

      id = R.id.i_premium_access_block;
      View premiumAccessBlock = ViewBindings.findChildViewById(rootView, id);
      if (premiumAccessBlock == null) {
        break missingId;
      }
      CardViewBinding binding_premiumAccessBlock = CardViewBinding.bind(premiumAccessBlock);

      id = R.id.i_subscription_on_hold;
      View subscriptionOnHoldBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOnHoldBlock == null) {
        break missingId;
      }
      SubscriptionManageBinding binding_subscriptionOnHoldBlock = SubscriptionManageBinding.bind(subscriptionOnHoldBlock);

      id = R.id.nsv_account_root;
      // The typed assignment casts the found view. If a view with this id exists but is not a
      // NestedScrollView, a ClassCastException is thrown instead of the missing-id error.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.offline_indicator;
      OfflineIndicator offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.personal_data_block;
      View personalDataBlock = ViewBindings.findChildViewById(rootView, id);
      if (personalDataBlock == null) {
        break missingId;
      }
      UserProfileBinding binding_personalDataBlock = UserProfileBinding.bind(personalDataBlock);

      id = R.id.tv_billing_policy;
      TextView tvBillingPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPolicy == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_clear_data;
      TextView tvDeleteAccountClearData = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountClearData == null) {
        break missingId;
      }

      // The root is cast again here and also passed as coordinatorLayout, so both fields refer to
      // one object.
      return new AccountFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout,
          binding_accountExtraSettingsBlock, binding_accountRateUsBlock,
          binding_collapsedToolbarFragmentAccount, binding_contactSupportBlock,
          binding_paywallBlock, binding_premiumAccessBlock, binding_subscriptionOnHoldBlock,
          nestedScrollView, offlineIndicator, binding_personalDataBlock, tvBillingPolicy,
          tvDeleteAccountClearData);
    }
    // Worked case: if account_rate_us_block is absent, id still holds that value. getResourceName
    // turns it into its full package:id/name form, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
