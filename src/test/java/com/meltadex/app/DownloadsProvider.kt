// A stand-in for the host's media provider, its Downloads collection (Robolectric has no media provider).
package com.meltadex.app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * What the app saves to MediaStore.Downloads: insert keeps the file's name and gives it an address;
 * writing to the address fills a file of the device's Download folder. [saved] lists them.
 */
class DownloadsProvider : ContentProvider() {
    private val files = linkedMapOf<Uri, File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        val folder = File(context!!.filesDir.parentFile, "host-downloads/" + values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)).apply { mkdirs() }
        val address = Uri.withAppendedPath(uri, (files.size + 1).toString())
        files[address] = File(folder, name)
        return address
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.parseMode(mode))

    /** The saved files, in the order they were saved. */
    fun saved(): List<File> = files.values.filter { it.exists() }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
