package app.di6

import app.di.params.ParametersHolder
import app.di.scope.Scope2
import app.document.draft.RecipientActionChecker
import app.editor.data.EditorDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ChannelAdapterFactory : Lambda<Any?>(2), Function2<Scope2, ParametersHolder, Any?> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): Any? {
        // The value resolved here is an EditorDataSource despite the local name.
        val recipientActionsFilter = p0.get<EditorDataSource>()
        // Builds a new checker each call; the parameters holder is ignored.
        return RecipientActionChecker(recipientActionsFilter)
    }
}
