package app.session2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Keeps the map between the user's id and the user's local id.
 */
@Entity(
    tableName = "local_user_identifier_table",
    indices = [Index("user_id", unique = true)]
)
/**
 * Exactly one row per user id, because user_id is both the primary key and unique.
 */
data class LocalUserIdentifierEntity(
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "local_id")
    val localId: String = UUID.randomUUID().toString()
) {
    companion object
}
