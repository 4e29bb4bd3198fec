/*
 * Models a user account response that Gson fills from the JSON keys named in each SerializedName
 * annotation. The methods read the subscriptions, subscriptionInfo, companies, settings and
 * organizationSettings fields, plus the primary email suffix, to derive subscription and
 * permission flags. Several results compare against System.currentTimeMillis() at call time, so
 * the same instance can answer differently later.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.user.purchases.SubscriptionInfo
import app.media.DateFormatter

data class User(
    @SerializedName("id") val id: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("active") val active: String,
    @SerializedName("type") val type: Int,
    @SerializedName("pro") val pro: Int,
    @SerializedName("created") val created: Long,
    @SerializedName("requestId") val requestId: String?,
    @SerializedName("emails") val emails: List<String>,
    @SerializedName("upload_limit") val uploadLimit: Int?,
    @SerializedName("billing_period") val billingPeriodResponse: BillingPeriodResponse,
    @SerializedName("primary_email") val primaryEmail: String,
    @SerializedName("document_count") val documentCount: Int,
    @SerializedName("monthly_document_count") val monthlyDocumentCount: Int,
    @SerializedName("subscriptions") val subscriptions: List<Subscription>,
    @SerializedName("teams") val teams: List<Team>,
    @SerializedName("companies") val companies: List<Company>,
    @SerializedName("premium_access") val subscriptionInfo: SubscriptionInfo,
    @SerializedName("issue_notifications") val notifications: List<Notification>?,
    @SerializedName("max_signatures_count") val maxSignaturesCount: Int?,
    @SerializedName("googleapps") val fromGoogle: Boolean?,
    @SerializedName("facebookapps") val fromFB: Boolean?,
    @SerializedName("appleapps") val fromApple: Boolean?,
    @SerializedName("microsoftapps") val fromMicrosoft: Boolean?,
    @SerializedName("organization") val organization: Organization?,
    @SerializedName("organization_settings") val organizationSettings: List<OrganizationSettings>?,
    @SerializedName("settings") val settings: Settings?,
    @SerializedName("password_changed") val passwordRestoredAt: Long?
) {
    // Sorts newest-created first, so the most recently created subscription whose expired is null
    // or passes DateFormatter.isBefore against the current time wins; returns null when none
    // qualify.
    private fun getActiveSubscription(): Subscription? {
        return if (subscriptions.isEmpty()) {
            null
        } else {
            subscriptions.sortedByDescending { it.created }.firstOrNull {
                val currentTime = System.currentTimeMillis()
                it.expired == null || DateFormatter.isBefore(
                    currentTime,
                    it.expired
                )
            }
        }
    }

    private fun isAlraTiaEmployeeAccount(): Boolean {
        return primaryEmail.endsWith("vendor-team.example") ||
                primaryEmail.endsWith("vendor.example") ||
                primaryEmail.endsWith("parent-company.example")
    }

    // Returns false when subscriptionInfo.subscription is null; otherwise true only while its
    // expiredAt lies after the current time.
    private fun isTrialPeriod(): Boolean {
        return subscriptionInfo.subscription?.let { it.expiredAt > System.currentTimeMillis() } == true
    }

    // The user's own settings flag or any organization setting returning true is enough; a null
    // settings object or list counts as false.
    fun isAllowedToEditSignedDocument(): Boolean {
        return settings?.isSigningOfSignedDocumentAllowed == true ||
                organizationSettings?.firstOrNull { it.isSigningOfSignedDocumentAllowed() } != null
    }

    fun isForcedToDrawSignature(): Boolean {
        return settings?.requireDrawnSignatures == true ||
                organizationSettings?.firstOrNull { it.isRequireDrawnSignatures() } != null
    }

    // Returns true when the user has any company, any active subscription, or needs no
    // subscription. For example, with no companies or subscriptions but a primary email ending in
    // one of the listed suffixes, the result is true.
    fun isSubscribed(): Boolean {
        val activeCompany = companies.isNotEmpty()
        val activeSubscription = getActiveSubscription()
        val shouldUserBeSubscribed = !isAlraTiaEmployeeAccount() && !isTrialPeriod() && activeSubscription?.trial != true
        return activeCompany || activeSubscription != null || !shouldUserBeSubscribed
    }

    // hasOrg checks only the newest-created subscription. isTrialSuperPro is false when
    // subscriptionInfo.subscription is null. Whenever subscriptionInfo.isTrial is true, the result
    // is false regardless of the other two.
    fun isUserCurrentlyPaid(): Boolean {
        val isSuperPlus: Boolean = subscriptionInfo.isTrial
        val isTrialSuperPro = subscriptionInfo.subscription?.isExpired() == false
        val hasOrg: Boolean = subscriptions.sortedByDescending {
            it.created
        }.firstOrNull()?.isActive() == true

        return (hasOrg || isTrialSuperPro) && !isSuperPlus
    }
}
