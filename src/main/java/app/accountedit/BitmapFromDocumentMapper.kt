package app.accountedit

import android.graphics.Bitmap
import app.files2.FileLocalData
import android.graphics.BitmapFactory

/**
 * Single responsibility: decode a local file path into a [Bitmap].
 */
internal object BitmapFromDocumentMapper : (FileLocalData) -> Bitmap {
    /**
     * The bitmap comes from the file path stored in the loaded file data.
     */
    override fun invoke(fileData: FileLocalData): Bitmap = BitmapFactory
            .decodeFile(fileData.filePath)
}
