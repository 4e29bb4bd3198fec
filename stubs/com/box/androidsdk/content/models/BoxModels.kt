// Stand-in for com.box:box-android-sdk (not served): the session and the item models of the Box cloud folder
// (see com.box.androidsdk.content.BoxCloud).
package com.box.androidsdk.content.models

import android.content.Context
import com.box.androidsdk.content.BoxCloud
import com.box.androidsdk.content.auth.BoxAuthentication
import java.io.File

/** The signed-in user's session; without a signed-in user its requests fail. */
class BoxSession(context: Context) {
    fun getAuthInfo(): BoxAuthentication.BoxAuthenticationInfo? = BoxAuthentication.getInstance().getAuthInfo()
}

open class BoxItem internal constructor(internal val file: File) {
    fun getId(): String = BoxCloud.id(file)
    fun getName(): String = file.name
}

class BoxFolder internal constructor(file: File) : BoxItem(file)

class BoxFile internal constructor(file: File) : BoxItem(file) {
    fun getSize(): Long = file.length()
}

class BoxIteratorItems internal constructor(private val items: List<BoxItem>) : Iterable<BoxItem> {
    override fun iterator(): Iterator<BoxItem> = items.iterator()
}

class BoxDownload internal constructor(private val target: File) {
    fun getOutputFile(): File = target
}
