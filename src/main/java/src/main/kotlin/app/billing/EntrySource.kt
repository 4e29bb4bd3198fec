/*
 * Three labelled sources, each exposing a fixed string through ValueHolder.
 */
package app.billing

enum class EntrySource(override val value: String) : ValueHolder {
    PERSON("person"),
    LANDING("landing"),
    ACCOUNT("account")
}
