/*
 * Backs the account screen. It loads the user, the upgrade plans and the avatar into one
 * ProfileData state, runs plan purchases through the inherited billing flow with analytics around
 * each step, and checks a locally stored email against the user's primary email. Results reach the
 * screen through the MutableLiveData fields exposed by the getters at the end: some hold state,
 * and others carry Unit as a one-shot signal. The product ID chosen in startCheckout is kept in a
 * delegated property so onBillingError can report the same plan later. onPurchaseToken calls
 * refreshAccountInfo again so a new purchase shows up.
 */
package app.account

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.analytics3.SubscriptionTracker
import app.biometric.BiometricAuth
import app.errors2.NoStatusesFoundError
import app.errors2.ParseFallback
import app.navigation.Text2 as Text
import app.navigation.route.EmailChangeRoute
import app.prefs.AppPreferences
import app.route2.LogoutRoute
import app.session2.SyncMode
import app.session2.UserRepository
import app.billing.EntrySource
import app.billing.PaywallTrigger
import app.subscription3.SubscriptionAccess
import app.network.api.ApiService
import purchases.BillingRepository
import billing.plans.PlanDetails
import billing.plans.PlanMapper
import billing.plans.ProductId
import com.meltadex.android.R
import com.meltadex.app.screen_account.new_design.NeedToOpenDefaultEmailScreenException
import com.meltadex.network.responses.contacts.UserAvatarData
import com.meltadex.network.responses.user.User
import app.delegates.PropertyDelegates
import io.reactivex.Observable
import emailchange.EmailChangeInteractor
import emailchange2.EmailChangeData
import rateus.state.RateUsVisibility
import support.billing.BillingViewModel

/**
 * emailStore holds the locally saved email and answers the device authentication check;
 * biometricManager is only read for isRatingBlocked.
 */
internal class AccountInfoViewModel(
    private val appPreferences: AppPreferences,
    private val emailChangeInteractor: EmailChangeInteractor,
    private val emailStore: BiometricAuth,
    private val userService: UserRepository,
    billingStore: BillingRepository,
    private val biometricManager: RateUsVisibility,
    private val apiService: ApiService,
    private val analytics: SubscriptionTracker,
) : BillingViewModel(billingStore) {

    /**
     * Pairs whether the device can authenticate with whether the stored email matches the user's
     * primary email; it is set only from init.
     */
    private val authAvailabilityLiveData = MutableLiveData<BiometricAuthAvailability>()
    /**
     * Signalled by checkEmailChange when the stored email is neither the marker nor the primary
     * email.
     */
    private val emailMismatchEvent = MutableLiveData<Unit>()
    /**
     * Signalled by validateEmailAndChange when emailStore does not contain the primary email.
     */
    private val invalidEmailEvent = MutableLiveData<Unit>()
    /**
     * Each refresh posts twice: first a profile without plans or avatar from loadAccountState,
     * then the full one after the zip.
     */
    private val accountInfoState = MutableLiveData<ProfileData>()
    /**
     * Fed by both fetchSelectedPlan and observePlanSelection, so the latest post from either wins.
     */
    private val planChangeLiveData = MutableLiveData<EmailChangeData>()
    private val verificationSentEvent = MutableLiveData<Unit>()
    private val upgradeRequiredEvent = MutableLiveData<Unit>()

    /**
     * Written only by saveProductId, so startCheckout must run before onBillingError reads it
     * back.
     */
    private var productId: ProductId by PropertyDelegates.propertyDelegate()

    /**
     * Runs at construction, so authAvailabilityLiveData gets its value once the first user load
     * completes.
     */
    init {
        observeAuthState()
    }

    private fun observeAuthState() = subscribeSingle(userService.loadUser()) {
        val available = emailStore.canAuthenticate()
        val matches = emailStore.isEmailMatch(it.primaryEmail)

        authAvailabilityLiveData.setValue(BiometricAuthAvailability(available, matches))
    }

    private fun getProductId() = productId.value

    private fun saveProductId(value: String) {
        productId = ProductId(value)
    }

    /**
     * The purchased plan's rank is the lower bound. Example: ranks 1, 2 and 3 with rank 2
     * purchased keep 2 and 3, and the purchased one stays in the list. With nothing purchased the
     * bound is 0, so every plan with a rank of 0 or more stays.
     */
    private fun loadPlans(): Observable<List<PlanDetails>> {
        return loadBillingDetails().map { pricing ->
            // We need to filter only upgrade, not downgrade plans.
            val minBound = PlanMapper.findPurchasedPlan(pricing.products)?.rank ?: 0

            pricing.products.filter { plan ->
                plan.rank >= minBound
            }
        }.toObservable()
    }

    private fun loadAvatar(): Observable<UserAvatarData> {
        return apiService.getUserAvatar()
    }

    /**
     * Loads with SyncMode.Sync and posts the plan-less profile at once, before the zip in
     * refreshAccountInfo completes.
     */
    private fun loadAccountState(): Observable<ProfileData> {
        val user: Observable<User> = userService.loadUser(SyncMode.Sync)

        return user.map { user: User ->
            ProfileData(user, SubscriptionAccess.hasAnyAccess())
        }.doOnNext { profile: ProfileData ->
            accountInfoState.postValue(profile)
        }
    }

    /**
     * The ID is saved first because the analytics call reads it back through getProductId, and
     * onBillingError reads it again if the purchase fails.
     */
    fun startCheckout(activity: Activity, productId: String) {
        saveProductId(productId)

        analytics.trackPagePopUpInitiated(
            source = PaywallTrigger.ACCOUNT,
            designType = EntrySource.ACCOUNT,
            featureType = null,
            planType = PlanTypeMapper.fromPlanName(getProductId()),
            isTrial = !SubscriptionAccess.isKnownPlanName(),
        )

        purchaseProduct(activity, getProductId())
    }

    /**
     * Only the success path is handled: each emission from checkEmailTaken posts
     * verificationSentEvent.
     */
    fun requestEmailVerification(email: String) {
        val verification = emailChangeInteractor.checkEmailTaken(email)

        verification.subscribe({
            verificationSentEvent.postValue(Unit)
        })
    }

    /**
     * Writes the "EMPTY_EMAIL" marker when the stored email already matches the primary email;
     * checkEmailChange then lets that marker pass without a mismatch.
     */
    fun checkEmptyEmail() {
        val localEmailMatchesPrimary = userService.loadUser().map {
            emailStore.isEmailMatch(it.primaryEmail)
        }

        subscribeSingle(localEmailMatchesPrimary) {
            if (it) {
                emailStore.saveEmail("EMPTY_EMAIL")
            }
        }
    }

    /**
     * Re-saves the primary email only when emailStore already contains it; otherwise the screen
     * gets invalidEmailEvent.
     */
    fun validateEmailAndChange() = subscribeSingle(userService.loadUser()) {
        if (emailStore.containsValue(it.primaryEmail)) {
            emailStore.saveEmail(it.primaryEmail)
        } else {
            invalidEmailEvent.postValue(Unit)
        }
    }

    /**
     * The stored key is cleared before the email is saved again, and LogoutRoute is posted only
     * after both the preference and the store have been written.
     */
    fun confirmEmailChange() = subscribeSingle(userService.loadUser()) { user ->
        emailStore.clearStoredKey()

        appPreferences.setLastEmail(user.primaryEmail)
        emailStore.saveEmail(user.primaryEmail)

        postMessage(LogoutRoute())
    }

    /**
     * Each emission of observeEmail re-emits the same change status, so the LiveData is refreshed
     * whenever the email stream emits. Errors take three paths: a missing status or the
     * default-email exception routes to EmailChangeRoute with the primary email, and
     * requireNotNull throws if that email is null; ParseFallback raises upgradeRequiredEvent;
     * anything else goes to handleError.
     */
    fun fetchSelectedPlan() = emailChangeInteractor.loadEmailChangeStatus()
        .flatMap { change: EmailChangeData ->
            userService.observeEmail().map { _: String ->
                change
            }
        }
        .subscribe(
            planChangeLiveData::postValue,
            { error ->
                if (error is NoStatusesFoundError || error is NeedToOpenDefaultEmailScreenException) {
                    subscribeSingle(userService.getUserOrDefault()) { user ->
                        postMessage(EmailChangeRoute(requireNotNull(user.primaryEmail), user.organization?.name))
                    }
                } else if (error is ParseFallback) {
                    upgradeRequiredEvent.value = Unit
                } else {
                    handleError(error)
                }
            }
        )

    fun isBiometricDisabled(): Boolean = !biometricManager.isRatingBlocked

    /**
     * Combines the available upgrade plans, the user avatar and the profile
     * into one account state and publishes it; plans the store can't give are reported and
     * left out, so the rest still shows.
     */
    fun refreshAccountInfo() = Observable.zip(
        loadPlans().doOnError(::handleError).onErrorReturnItem(emptyList()),
        loadAvatar(),
        loadAccountState()
    ) { plans, avatar, profile ->
        profile.copy(
            plans = plans,
            userAvatarUrl = avatar.data.url
        )
    }
        .doOnNext(accountInfoState::postValue)
        .let { bySubscribeComposeLoading(it, text = Text.StringRes(R.string.account_info_loading_info)) }

    /**
     * Sends the reset email to the primary address, then shows the password-create message through
     * postLoadingRequest.
     */
    fun requestPasswordCreation() {
        val emailSent = userService.loadUser().flatMap {
            apiService.sendPasswordResetEmail(it.primaryEmail)
        }

        subscribeSingle(emailSent) {
            postLoadingRequest(Text.StringRes(R.string.account_email_change_password_create_message))
        }
    }

    /**
     * Pushes the latest change status into the same planChangeLiveData that fetchSelectedPlan
     * feeds.
     */
    fun observePlanSelection() = emailChangeInteractor.fetchLatestChangeStatus().subscribe(
        planChangeLiveData::postValue
    )

    /**
     * The stored email is read before the user loads. Example: stored A with primary B gives
     * emailMismatchEvent, while stored "EMPTY_EMAIL" or stored B goes on to
     * validateEmailAndChange.
     */
    fun checkEmailChange() {
        val localEmail = emailStore.getEmail()

        return subscribeSingle(userService.loadUser()) {
            if (localEmail != "EMPTY_EMAIL" && localEmail != it.primaryEmail) {
                emailMismatchEvent.postValue(Unit)
            } else {
                validateEmailAndChange()
            }
        }
    }

    /**
     * Reports the cancel with the product ID saved by startCheckout, then lets the base class
     * handle the error.
     */
    override fun onBillingError() {
        analytics.trackPagePopUpCanceled(
            source = PaywallTrigger.ACCOUNT,
            designType = EntrySource.ACCOUNT,
            featureType = null,
            planType = PlanTypeMapper.fromPlanName(getProductId()),
            isTrial = !SubscriptionAccess.isKnownPlanName(),
        )

        super.onBillingError()
    }

    /**
     * Base handling runs first, then refreshAccountInfo reloads the plans so the new purchase
     * shows as purchased. The analytics here use the productId passed in, not the saved one.
     */
    override fun onPurchaseToken(productId: String) {
        super.onPurchaseToken(productId)

        refreshAccountInfo()

        analytics.trackAccountPurchased()

        analytics.trackPagePopUpSuccess(
            source = PaywallTrigger.ACCOUNT,
            designType = EntrySource.ACCOUNT,
            featureType = null,
            planType = PlanTypeMapper.fromPlanName(productId),
            isTrial = !SubscriptionAccess.isKnownPlanName(),
        )

        analytics.trackPagePurchased(
            source = PaywallTrigger.ACCOUNT,
            designType = EntrySource.ACCOUNT,
            featureType = null,
            planType = PlanTypeMapper.fromPlanName(productId),
            isTrial = !SubscriptionAccess.isKnownPlanName(),
        )
    }

    /**
     * These getters hand out the mutable LiveData itself, so callers can write to it as well as
     * observe it.
     */
    internal fun getAuthAvailabilityLiveData(): MutableLiveData<BiometricAuthAvailability> =
        authAvailabilityLiveData

    internal fun getVerificationSentEvent(): MutableLiveData<Unit> = verificationSentEvent

    internal fun getPlanChangeLiveData(): MutableLiveData<EmailChangeData> = planChangeLiveData

    internal fun getEmailMismatchEvent(): MutableLiveData<Unit> = emailMismatchEvent

    internal fun getInvalidEmailEvent(): MutableLiveData<Unit> = invalidEmailEvent

    internal fun getUpgradeRequiredEvent(): MutableLiveData<Unit> = upgradeRequiredEvent

    internal fun getAccountInfoState(): MutableLiveData<ProfileData> = accountInfoState
}
