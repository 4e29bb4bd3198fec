package app.documents5

import f90.Single

interface ActionOptionsProvider {
    /**
     * Options are loaded per document uuid and delivered asynchronously.
     */
    fun loadOptions(uuid: String): Single<ActionVisibilityOptions>
}
