/*
 * Supplies a SalesforcePresenter on each call by resolving it through a lookup chain started from
 * the given callbacks, passing on the optional qualifier and parameters.
 */
package com.dratavo.signnownew.clouds.salesforce

import android.content.ComponentCallbacks
import salesforce.SalesforcePresenter

class PresenterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: tt.a_2? = null,
    private val parameters: (() -> Any)? = null
) : () -> SalesforcePresenter {

    override fun invoke(): SalesforcePresenter {
        return et.a_2
            .a(callbacks)
            .h()
            .j()
            .g(SalesforcePresenter::class, qualifier, parameters)
    }
}
