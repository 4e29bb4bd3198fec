/*
 * Marks which single action, purchase or dismiss, a screen state carries.
 */
package paywall

sealed class PaywallEffect {
    object PurchaseEffect : PaywallEffect()
    object DismissEffect : PaywallEffect()
}
