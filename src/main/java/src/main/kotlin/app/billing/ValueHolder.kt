/*
 * Contract letting enums such as PremiumFeature expose a fixed string.
 */
package app.billing

interface ValueHolder {
    val value: String
}
