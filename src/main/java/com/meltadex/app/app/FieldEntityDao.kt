package com.meltadex.app.app

import android.content.Context
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.io.File
import java.io.FileInputStream

/**
 * Checks whether a database file is still plain SQLite and converts a plain one to an
 * SQLCipher-encrypted file in place.
 */
object FieldEntityDao {

    enum class EncryptionState {
        DOES_NOT_EXIST,
        UNENCRYPTED,
        ENCRYPTED
    }

    // Every plain SQLite file starts with this 16-byte header; an encrypted file does not.
    private const val SQLITE_HEADER = "SQLite format 3\u0000"

    fun encryptionState(context: Context, name: String): EncryptionState {
        val file = context.getDatabasePath(name)
        if (!file.exists()) {
            return EncryptionState.DOES_NOT_EXIST
        }
        val header = ByteArray(SQLITE_HEADER.length)
        val read = FileInputStream(file).use { it.read(header) }
        return if (read == header.size && String(header, Charsets.US_ASCII) == SQLITE_HEADER) {
            EncryptionState.UNENCRYPTED
        } else {
            EncryptionState.ENCRYPTED
        }
    }

    /**
     * Exports the plain database into a new file keyed with [passphrase], keeps its user version,
     * then replaces the original file with the encrypted one.
     */
    fun encrypt(context: Context, name: String, passphrase: ByteArray) {
        val original = context.getDatabasePath(name)
        val plain = SQLiteDatabase.openDatabase(original.absolutePath, "", null, SQLiteDatabase.OPEN_READWRITE, null)
        val version = plain.version
        plain.close()

        val encryptedFile = File.createTempFile(name, ".tmp", context.cacheDir)
        val encrypted = SQLiteDatabase.openDatabase(
            encryptedFile.absolutePath,
            passphrase,
            null,
            SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.CREATE_IF_NECESSARY,
            null,
            null
        )
        encrypted.execSQL("ATTACH DATABASE ? AS plaintext KEY ''", arrayOf<Any?>(original.absolutePath))
        encrypted.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')")
        encrypted.rawExecSQL("DETACH DATABASE plaintext")
        encrypted.version = version
        encrypted.close()

        original.delete()
        encryptedFile.copyTo(original, overwrite = true)
        encryptedFile.delete()
    }
}
