/*
 * One user's stored sign record with its file path and flags.
 */
package data.sign

import com.meltadex.network.responses.document.Sign

data class MultiSignModel(
    val id: String,
    val userId: String,
    val signSql: Int,
    val filePath: String,
    val isDefault: Boolean,
    val isTemp: Boolean,
    val created: Long
) {
    /**
     * Derived from signSql through Sign.fromSql on each access, not stored.
     */
    val sign: Sign get() = Sign.fromSql(signSql)

    companion object
}
