package app.di6

import document.actions.ActionGuard
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import store.ActionStore
import zi0.a_2

/**
 * Wraps the single fetched ActionStore in a new ActionGuard. p2 is unused.
 */
class AdapterFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val actionStore = p1.e(ActionStore::class, null, null) as ActionStore
        return ActionGuard(actionStore)
    }
}
