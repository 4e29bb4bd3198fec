/*
 * Sealed set of four sign-in providers, each a value class wrapping one ValueHolder string with a
 * default; Credentials defaults to email.
 */
package app.analytics4

sealed interface AuthProvider2 :
    app.events.ValueHolder {

    @JvmInline
    value class Google(override val value: String = "google") :
        AuthProvider2

    @JvmInline
    value class Microsoft(override val value: String = "microsoft") : AuthProvider2

    @JvmInline
    value class Credentials(override val value: String = "email") :
        AuthProvider2

    @JvmInline
    value class Facebook(override val value: String = "facebook") :
        AuthProvider2
}
