package app.result

/**
 * Extension function to check if signing link result contains a valid ToS agreement ID.
 *
 * @receiver SigningLinkResult The signing link result to check
 * @return Boolean True if ToS agreement ID is not null, false otherwise
 */
fun ActionResult.SigningLinkResult.hasTosAgreement(): Boolean {
    // Only null counts as absent, so an empty ID still returns true.
    return tosAgreementId != null
}
