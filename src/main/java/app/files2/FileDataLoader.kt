package app.files2

import android.net.Uri
import app.documents4.DocumentStorage
import app.documents6.FileCopier
import app.util2.FileUtils
import com.meltadex.android.R
import io.reactivex.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Copies a file from a Uri into document storage and reports its name and local path.
 */
object FileDataLoader : KoinComponent {

    private val store: FileCopier by inject()

    fun loadFileData(uri: Uri, maxFileSize: Long): Observable<FileLocalData> {
        return readFileData(uri, DocumentStorage.userFolderPath, maxFileSize)
    }

    /**
     * The copy happens first, so the size limit is checked against the local copy. A file over the
     * limit produces the limit error, which names the limit in whole megabytes.
     */
    private fun readFileData(uri: Uri, path: String, maxFileSize: Long): Observable<FileLocalData> {
        return store.copyFromUri(uri, path)
            .map { file ->
                FileUtils.checkFileSize(file, maxFileSize) {
                    app.navigation.Text2
                        .FormatRes(
                            R.string.file_size_limit_error_text,
                            (maxFileSize / 1_000_000).toString()
                        )
                }
                file.path
            }
            .map { path -> FileLocalData(path.substringAfterLast("/"), path) }
            .toObservable()
    }

}
