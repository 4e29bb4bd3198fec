/*
 * Declares a contract exposing a token as an RxJava Single that emits one string.
 */
package app.auth2

import io.reactivex.Single

interface TokenFlowProvider {
    val tokenFlow: Single<String>
}
