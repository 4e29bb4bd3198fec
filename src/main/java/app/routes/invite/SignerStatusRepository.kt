package app.routes.invite

import f90.b_2

interface SignerStatusRepository {
    /**
     * The means flag is passed through unchanged to the backend call.
     */
    fun saveSigner(id: String, means: Boolean): b_2
    fun deleteSigner(id: String, means: Boolean): b_2
}
