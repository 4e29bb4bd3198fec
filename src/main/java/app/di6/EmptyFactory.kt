package app.di6

import app.editor.sheet.ActionListBuilder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Takes no inputs. p1 and p2 are both unused.
 */
class EmptyFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    /**
     * A new ActionListBuilder is created on every call.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): Any = ActionListBuilder()
}
