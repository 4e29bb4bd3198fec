/*
 * Decodes the image file at a path into a Bitmap before the avatar upload.
 */
package app.accountedit

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object DecodeBitmapFromPath : (String) -> Bitmap {
    override fun invoke(path: String): Bitmap = BitmapFactory.decodeFile(path)
}
