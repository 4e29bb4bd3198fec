package app.auth2

import io.reactivex.rxjava3.core.Single

interface TokenFlowProvider {
    /**
     * A Single emits one token or one error per subscription.
     */
    val tokenFlow: Single<String>
}
