/*
 * Languages a promo state can be requested for; it has one value.
 */
package promo

enum class Language {
    SPANISH
}
