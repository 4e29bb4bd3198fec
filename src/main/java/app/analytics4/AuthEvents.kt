/*
 * Declares authentication analytics events as bodiless interface methods. Each method is annotated
 * with the event name it is sent under and the dispatchers it targets; whatever implements or
 * reads these annotations supplies the behaviour. Provider-specific registration and login events
 * go only to ABTest. The two entered events go to both Amplitude and ABTest, and the outcome
 * events carry the provider as a named parameter.
 */
package app.analytics4

interface AuthEvents {

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-credentials-registration"
    )
    fun credentialsRegistration()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-microsoft-registration"
    )
    fun microsoftRegistration()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-google-registration"
    )
    fun googleRegistration()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-facebook-registration"
    )
    fun facebookRegistration()

    @analytics3.TrackEvent(
        dispatchers = [
            dispatch.AnalyticsDispatcher.Amplitude,
            dispatch.AnalyticsDispatcher.ABTest
        ],
        eventName = "sn-app-registration-entered"
    )
    /**
     * This and loginEntered are the only events sent to both Amplitude and ABTest.
     */
    fun registrationEntered()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-new-user-registered"
    )
    /**
     * The provider goes out under the parameter name type; AuthProvider2 values default to strings
     * such as google or email.
     */
    fun newUserRegistered(@analytics3.ParamName(paramName = "type") type: AuthProvider2)

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-credentials-login"
    )
    fun credentialsLogin()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-microsoft-login"
    )
    fun microsoftLogin()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-google-login"
    )
    fun googleLogin()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-facebook-login"
    )
    fun facebookLogin()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.Amplitude, dispatch.AnalyticsDispatcher.ABTest],
        eventName = "sn-app-login-entered"
    )
    fun loginEntered()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-user-login"
    )
    /**
     * Login counterpart of newUserRegistered, with the same type parameter and an Amplitude-only
     * target.
     */
    fun userLogin(@analytics3.ParamName(paramName = "type") type: AuthProvider2)

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-email-verification-initiated"
    )
    fun emailVerificationInitiated()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.AppsFlyer],
        eventName = "registration_successfull"
    )
    /**
     * Sent only to AppsFlyer, like the next method, whose event name differs from this one only in
     * letter case.
     */
    fun registrationSuccessful()

    @analytics3.TrackEvent(
        dispatchers = [dispatch.AnalyticsDispatcher.AppsFlyer],
        eventName = "REGISTRATION_SUCCESSFULL"
    )
    /**
     * The provider is a free String here, not AuthProvider2, so the caller picks the exact value
     * sent.
     */
    fun registrationSuccessfulWithProvider(
        @analytics3.ParamName(paramName = "provider") provider: String
    )
}
