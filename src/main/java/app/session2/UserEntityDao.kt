package app.session2

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Dao for [UserEntity] where one row for one user maximum.
 */
@Dao
@Suppress("MissingJavadoc")
interface UserEntityDao {

    @Upsert
    fun upsert(entity: UserEntity): Completable

    /**
     * Deletes every row, since the table holds one user at most.
     */
    @Query("DELETE FROM user_table")
    fun delete(): Completable

    /**
     * LIMIT 1 keeps reads to a single row, matching the one-user-per-table rule.
     */
    @Query("SELECT * FROM user_table LIMIT 1")
    fun get(): Single<UserEntity>

}
