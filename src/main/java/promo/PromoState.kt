/*
 * Result of a promo check: the language and whether to show it.
 */
package promo

class PromoState(
    val language: Language,
    val shown: Boolean,
)
