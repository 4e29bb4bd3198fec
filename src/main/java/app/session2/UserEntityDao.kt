package app.session2

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import f90.b_2
import f90.z

/**
 * Dao for [UserEntity] where one row for one user maximum.
 */
@Dao
@Suppress("MissingJavadoc")
internal interface UserEntityDao {

    @Upsert
    fun upsert(entity: UserEntity): b_2

    /**
     * Deletes every row, since the table holds one user at most.
     */
    @Query("DELETE FROM user_table")
    fun delete(): b_2

    /**
     * LIMIT 1 keeps reads to a single row, matching the one-user-per-table rule.
     */
    @Query("SELECT * FROM user_table LIMIT 1")
    fun get(): z<UserEntity>

}
