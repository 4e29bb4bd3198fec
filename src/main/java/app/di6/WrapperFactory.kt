package app.di6

import app.document9.ReviewResultProvider
import app.editor.limit.DocumentEditGuard
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a ReviewResultProvider. ManagerFactory and RouterFactory both fetch this type.
 */
class WrapperFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val documentEditGuard = p1.e(DocumentEditGuard::class, null, null) as DocumentEditGuard
        // A new instance on each call. Whether p1 shares it is not decided here.
        return ReviewResultProvider(documentEditGuard)
    }
}
