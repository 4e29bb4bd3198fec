package app.di6

import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Creates a FormulaToTreeParser with no dependencies. Neither the scope nor parameters is read.
 */
class FormulaToTreeParserFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FormulaToTreeParser()
    }
}
