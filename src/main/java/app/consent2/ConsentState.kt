/*
 * Three outcomes of a consent check, the first two carrying consent details.
 */
package app.consent2

sealed class ConsentState {
    data class NeedToUpdate(
        val info: ConsentInfoV2
    ) : ConsentState()

    data class NeedToAccept(
        val info: ConsentInfoV2
    ) : ConsentState()

    data object NoNeedInConsent : ConsentState()
}
