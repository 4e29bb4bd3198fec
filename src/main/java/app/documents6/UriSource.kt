package app.documents6

import android.net.Uri
import f90.b_2
import f90.z

interface UriSource {
    /**
     * Maps a given Uri to another asynchronous Uri result.
     */
    fun resolve(uri: Uri): z<Uri>
    val root: z<Uri>
    val updates: b_2
}
