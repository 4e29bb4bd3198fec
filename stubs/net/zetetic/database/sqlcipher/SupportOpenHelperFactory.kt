// Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android): its native engine has no build
// for the JVM that Robolectric runs on, so this factory opens the database with Android's own SQLite,
// unencrypted; the passphrase is kept and not used.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(private val password: ByteArray) : SupportSQLiteOpenHelper.Factory {
    private val framework = FrameworkSQLiteOpenHelperFactory()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        framework.create(configuration)
}
