/*
 * Wraps a MultiSignModel tagged as local or default; model can be read on either case without a
 * when.
 */
package app.document.state

import data.sign.MultiSignModel

sealed class ModelSource {
    abstract val model: MultiSignModel

    data class LocalModelState(override val model: MultiSignModel) : ModelSource()

    data class DefaultModelState(override val model: MultiSignModel) : ModelSource()
}
