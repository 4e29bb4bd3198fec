package app.di

import android.content.Context
import android.os.Environment
import java.io.File

class EmailDocsDirectory(private val context: Context) {
	private fun ensureDir(dirName: String): File {
		var dir: File? = context.getExternalFilesDir(dirName)
		// Falls back to internal storage when external storage is missing or not mounted.
		if (!isStorageMounted() || dir == null) {
			dir = File(context.filesDir, dirName)
			dir.mkdirs()
		}
		return dir
	}

	private fun isStorageMounted(): Boolean {
		return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
	}


	fun getDocsPath(): String {
		return ensureDir("app_docs_email").path
	}

	/**
	 * The extension must carry its own leading dot. A '/' in the name becomes '_', so the file stays
	 * in the folder.
	 */
	fun buildFilePath(name: String, extension: String = ".pdf"): String =
		"${getDocsPath()}/${name.replace('/', '_')}${extension}"
}
