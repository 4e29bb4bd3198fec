/*
 * Sends events to the AppsFlyer SDK singleton and also serves as its conversion listener, uid
 * source and customer-id setter. init registers this object as the listener, so attribution
 * callbacks arrive here. Those callbacks mostly just log their data. The exception is a
 * first-launch conversion, which emits a first_open event back through trackEvent. In test mode
 * init does nothing, but the other calls still reach the SDK instance.
 */
package analytics2

import analytics.AnalyticsDispatcher
import analytics.Gateway
import analytics.Plugin
import android.app.Application
import android.content.Context
import app.logging.TAG
import app.logging.debug
import app.logging.error
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties

class AppsFlyerTracker(
    private val context: Context,
    gateway: Gateway
) : Plugin(gateway), AppsFlyerConversionListener, AppUidProvider,
    CustomerIdSetter {

    override val type = AnalyticsDispatcher.AppsFlyer

    private val appsFlyer = AppsFlyerLib.getInstance()

    /**
     * True only when the stored AppUserId is neither null nor empty.
     */
    private fun hasAppUserId() =
        AppsFlyerProperties.getInstance().getString("AppUserId").isNullOrEmpty()
            .not()

    /**
     * orEmpty turns a null SDK uid into an empty string, so this never returns null.
     */
    override val uid: String
        get() = appsFlyer.getAppsFlyerUID(context).orEmpty()

    override fun setCustomerId(customerId: String) {
        appsFlyer.setCustomerIdAndLogSession(customerId, context)
    }

    override fun trackEvent(name: String, params: Map<String, Any>) {
        appsFlyer.logEvent(context, name, params)
    }

    override fun init(application: Application, isTest: Boolean) {
        if (isTest.not()) {
            // Set before init and start: the SDK waits for a customer id only when none is stored
            // yet.
            appsFlyer.waitForCustomerUserId(!hasAppUserId())
            appsFlyer.init(apiKey(), this, application)
            appsFlyer.start(application)
        }
    }

    override fun setUserProperties(props: Map<String, Any?>) {
        // empty
    }

    /**
     * Only logs each attribute. Nothing is stored or forwarded.
     */
    override fun onAppOpenAttribution(data: Map<String, String>?) {
        data?.forEach { (attrName, attrValue) ->
            debug(
                TAG,
                "onAppOpen_attribute: $attrName = $attrValue"
            )
        }
    }

    override fun onAttributionFailure(message: String?) {
        error(TAG, "error onAttributionFailure :  $message")
    }

    override fun onConversionDataFail(message: String?) {
        error(TAG, "error onConversionDataFail :  $message")
    }

    override fun onConversionDataSuccess(data: Map<String, Any>?) {
        data?.forEach { (attrName, attrValue) ->
            debug(
                TAG,
                "conversion_attribute:  $attrName = $attrValue"
            )
            // The value is compared with the Boolean true, so the string "true" would not trigger
            // first_open.
            if (attrName == "is_first_launch" && attrValue == true) {
                trackEvent("first_open")
            }
        }
    }
}
