/*
 * Stores the guest id first, so the UserBinding event sent next uses it.
 */
package abtest.experiments

abstract class UserBindingTracker : ABTestStageTracker() {

    fun trackUserBinding(guestId: String) {
        setGuestId(guestId)
        this.trackEventWithoutResult("UserBinding")
    }


}
