package app.routes.invite

import f90.b_2

interface SignerSettingsRepository {
    /**
     * Completes or fails without a value; callers only learn whether loading succeeded.
     */
    fun loadSignerSettings(signerId: String): b_2
}
