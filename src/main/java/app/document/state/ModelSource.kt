package app.document.state

import data.sign.MultiSignModel

/**
 * Both variants wrap a MultiSignModel; only the type tells their origin apart.
 */
sealed class ModelSource {
    abstract val model: MultiSignModel

    data class Local(override val model: MultiSignModel) : ModelSource()

    data class Default(override val model: MultiSignModel) : ModelSource()
}
