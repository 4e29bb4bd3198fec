package app.session2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *  Entity:
 *
 *  User object data transfer model
 *
 *  id - unique identifier,
 *  jsonData - user's data in JSON structure
 */
@Entity(tableName = "user_table")
data class UserEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "json_data") val jsonData: String = "{}"
) {
    /**
     * Empty companion lets extension functions be attached to UserEntity.
     */
    companion object
}
