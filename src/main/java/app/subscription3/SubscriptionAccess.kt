/*
 * Answers access and plan questions for the current user by combining the seats subscription in
 * `subscriptionInfo`, the `subscriptions` list, company membership and email domain. Most checks
 * fetch the user synchronously through `loadCurrentUser`, which blocks on the first emission of
 * the user stream, so callers must be able to wait. `findActiveSubscription` picks the newest
 * unexpired subscription and feeds plan lookups, display names, feature gating and the purchase
 * state. Feature checks may go on to the document repository to count uploads against a limit.
 */
package app.subscription3

import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.media.DateFormatter
import app.paywall2.Feature
import app.paywall2.FeatureAccessException
import app.paywall2.PaywallFeatureHandler
import app.paywall2.PlanFeatures
import app.paywall2.Plan
import paywall.SubscriptionPlanInfo
import app.session2.UserRepository
import com.meltadex.android.R
import com.meltadex.network.responses.user.Subscription
import com.meltadex.network.responses.user.User
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import purchase.PlanPurchaseInfo

object SubscriptionAccess : KoinComponent, PlanPurchaseInfo, PaywallFeatureHandler {

    /**
     * Both dependencies use a getter, so Koin is asked again on every access rather than once.
     */
    private val subscriptionService: DocumentRepository get() = get()
    private val userStore: UserRepository get() = get()

    /**
     * Elvis binds tighter than `||`, so this is true when the seats subscription's `expiredAt` is
     * later than now in milliseconds, or when the active subscription has `trial` set; a missing
     * value counts as false on either side.
     */
    private fun checkPaidOrTrial(user: User): Boolean =
        user.subscriptionInfo.subscription
            ?.let { it.expiredAt > System.currentTimeMillis() }
            ?: false || findActiveSubscription()?.trial ?: false

    private fun hasPaidOrTrialCurrentUser(): Boolean = checkPaidOrTrial(loadCurrentUser())

    private fun hasInternalEmail(): Boolean = loadCurrentUser().primaryEmail.isInternalEmail()

    private fun hasActiveSubscription(): Boolean = findActiveSubscription() != null

    /**
     * Sorts newest `created` first and returns the first subscription that has no `expired` value
     * or whose expiry is still ahead of now; an empty list gives null.
     */
    private fun findActiveSubscription(): Subscription? = kotlin.run {
        if (loadCurrentUser().subscriptions.isEmpty()) {
            return null
        }

        return@run loadCurrentUser().subscriptions.sortedByDescending {
            it.created
        }.find {
            it.expired?.let { date ->
                DateFormatter.isBefore(
                    milliseconds = System.currentTimeMillis(),
                    seconds = date
                )
            } ?: true
        }
    }

    /**
     * Blocks the calling thread until the user stream emits once.
     */
    private fun loadCurrentUser() = userStore.loadUser().blockingFirst()

    /**
     * Same expiry rule as `findActiveSubscription`, but applied to the given user instead of
     * reloading one.
     */
    private fun hasUnexpiredSubscription(user: User): Boolean {
        return if (user.subscriptions.isEmpty()) {
            false
        } else {
            user.subscriptions.sortedByDescending { it.created }.any { spans ->
                spans.expired?.let {
                    DateFormatter.isBefore(
                        milliseconds = System.currentTimeMillis(),
                        seconds = it
                    )
                } ?: true
            }
        }
    }

    /**
     * Plain substring match against the three domains; `or` evaluates all three checks.
     */
    private fun String.isInternalEmail(): Boolean =
        contains("internal-team.example") or contains("internal-corp.example") or contains("partner-corp.example")

    fun isEnterpriseAnnual(): Boolean {
        val subscription = findActiveSubscription()
        // After `term == 12` succeeds the subscription is known to be non-null, so a missing
        // subscription yields false.
        return subscription?.term == 12 && subscription.plan == Plan.ENTERPRISE.productId
    }

    /**
     * With a list of subscriptions, one expired entry is enough: an expired basic plus an active
     * premium still returns true. Entries without `expired` never count.
     */
    fun isFreeTier(): Boolean {
        val currentTime = System.currentTimeMillis()

        // without subscriptions, fall back to the seats subscription
        if (loadCurrentUser().subscriptions.isEmpty()) {
            val currentSubscription = loadCurrentUser().subscriptionInfo.subscription

            if (currentSubscription == null) {
                return false
            }
            // If the seats subscription is still running, control falls through to the list check,
            // which is empty here and returns false.
            if (!DateFormatter.isBefore(currentTime, currentSubscription.expiredAt)) {
                return true
            }
        }

        // look for a subscription that has already expired
        return loadCurrentUser().subscriptions.sortedByDescending { it.created }.any { subscription ->
            subscription.expired?.let {
                !DateFormatter.isBefore(currentTime, it)
            } ?: false
        }
    }

    fun hasAnyAccess(): Boolean = hasCompanies() || hasActiveSubscription() || hasInternalAccess()

    /**
     * Reads the user once from the stream, though `checkPaidOrTrial` still reloads the user to
     * find the active subscription.
     */
    fun observeAccess(): Single<Boolean> = userStore.loadUser()
        .firstOrError()
        .map { user ->
            user.companies.isEmpty().not() ||
                (hasUnexpiredSubscription(user) || user.primaryEmail.isInternalEmail() || checkPaidOrTrial(user))
        }

    fun hasCompanies(): Boolean = loadCurrentUser().companies.isEmpty().not()

    fun hasInternalAccess(): Boolean =
        hasInternalEmail() || hasPaidOrTrialCurrentUser()

    /**
     * The state is computed when this is called and wrapped in an already-completed `Single`.
     */
    override fun observeSubscriptionState(): Single<PlanPurchaseInfo.State> {
        val subscription = findActiveSubscription()
        // Based on the seats subscription's name, not the active list entry.
        val isLegacy = isKnownPlanName().not()
        return if (subscription != null) {
            // Only "basic" and "premium" get their own type; any other or missing plan becomes
            // `Other`.
            val plan = subscription.plan?.let {
                when (it) {
                    "basic" -> PlanPurchaseInfo.PlanType.Basic
                    "premium" -> PlanPurchaseInfo.PlanType.Premium
                    else -> PlanPurchaseInfo.PlanType.Other
                }
            } ?: PlanPurchaseInfo.PlanType.Other
            Single.just(
                PlanPurchaseInfo.State(
                    planName = plan,
                    planTerm = subscription.term,
                    isLegacy = isLegacy
                )
            )
        } else {
            Single.just(
                PlanPurchaseInfo.State(
                    planName = null,
                    planTerm = null,
                    isLegacy = isLegacy
                )
            )
        }
    }

    override fun observeFeature(feature: Feature): Observable<Unit> {
        // Company members and internal or paid/trial users pass every feature without a plan
        // lookup.
        if (hasCompanies() || hasInternalAccess()) return Observable.just(Unit)

        val subscription = findActiveSubscription()
        val plan = Plan.from(
            SubscriptionPlanInfo(
                name = subscription?.name,
                plan = subscription?.plan,
                mobilePlanType = subscription?.mobilePlanType
            )
        )

        // A plan absent from the feature map denies the feature.
        val isAllowed = PlanFeatures.getFeaturesByPlan()[plan]?.contains(feature) ?: false

        return isAllowed.let { Observable.just(it) }
            .flatMap { permitted ->
                if (feature == Feature.HAVE_LIMITED_DOCS_COUNT && permitted)
                    // The document-count limit is only checked when the plan already allows the
                    // feature.
                    accessStream()
                else
                    Observable.just(permitted)
            }
            .flatMap { permitted ->
                if (permitted)
                    Observable.just(Unit)
                else
                    Observable.error(FeatureAccessException(feature))
            }
    }

    // true while the user stays below the document upload limit; an error does not block access
    private fun accessStream(): Observable<Boolean> = subscriptionService
        .getDocumentsByOwner(FolderTypes.getDocumentsFolderName())
        .map { documentsList ->
            (loadCurrentUser().uploadLimit ?: 10) > documentsList.size + loadCurrentUser().monthlyDocumentCount
        }
        .onErrorReturn { true }

    /**
     * @return whether subscription plan name is present in known enumeration.
     */
    fun isKnownPlanName(): Boolean {
        val planName = loadCurrentUser().subscriptionInfo.subscription?.name
        return Plan.knownPlanNames().contains(planName)
    }

    fun isUpgradeRequired(): Boolean {
        // Reads the active subscription twice, each time reloading the user.
        val isUpgradablePlan = Plan.upgradablePlans().contains(findActiveSubscription()?.plan)
        val hasSubscription = findActiveSubscription()?.plan != null
        // True when there is no active plan or the plan is upgradable, unless company or internal
        // access applies.
        return (hasInternalAccess() || hasCompanies() || (hasSubscription && !isUpgradablePlan)).not()
    }

    fun getPlanDisplayNameRes(): Int =
        if (isFreeTier()) {
            R.string.subscriptions_free_name
        } else {
            when (findActiveSubscription()?.plan) {
                "professional" -> R.string.subscriptions_professional_name_short
                "basic" -> R.string.subscriptions_business_name
                "premium" -> R.string.subscriptions_premium_name_short
                "alratia-cloud" -> R.string.subscriptions_business_cloud_name_short
                "enterprise" -> R.string.subscriptions_enterprise_name_short
                else -> R.string.none
            }
        }
}
