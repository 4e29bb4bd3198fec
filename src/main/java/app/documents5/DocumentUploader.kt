/*
 * Turns a local file, a content Uri, a bundled sample or a saved screenshot into a new local
 * document and emits its DocumentId. Every route ends in createDocument, which names the document
 * after the path's file name without its extension. The Uri, PDF, office and sample routes first
 * copy or import the source into DocumentStorage.userRootDir and pass the resulting path on as a
 * String. importFile chooses its route from the file's lowercased extension, and its own failures
 * arrive as UploadError holding a string resource.
 */
package app.documents5

import android.net.Uri
import app.documents4.DocumentStorage
import app.documents4.TempFileManager
import app.documentsync.DocumentLocalCreator
import app.documents6.AssetFileLoader
import app.documents6.FileCopier
import app.documents6.FileUtils as FileExtensionResolver
import app.documents6.PdfImporter
import app.download.PdfConverter
import app.errors2.ErrorWrapper
import app.folders3.DocumentId
import app.navigation.Text2
import app.util2.FileUtils
import app.util2.TextFileUtils
import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Single
import java.io.File

class DocumentUploader(
    private val fileStore: TempFileManager,
    private val remoteSource: FileCopier,
    private val pdfImporter: PdfImporter,
    private val assetFileLoader: AssetFileLoader,
    private val pdfConverter: PdfConverter,
    private val documentLocalCreator: DocumentLocalCreator
) {

    /**
     * displayName is used as the source path: a non-empty value is converted with pdfConverter. An
     * empty value falls back to the screenshot saved at savedPhotoIndex.
     */
    fun uploadDocument(folder: String, savedPhotoIndex: Int = -1, displayName: String = ""): Single<DocumentId?> =
        resolveTitle(displayName, savedPhotoIndex).flatMap { createDocument(path = it, folder = folder) }

    /**
     * The Uri is first copied into the user root directory, so the size check and extension lookup
     * in importFile run on that copy.
     */
    fun importFromUri(uri: Uri, folder: String): Single<DocumentId?> =
        remoteSource.copyFromUri(uri, DocumentStorage.userRootDir.path)
            .map(FileToPathMapperA)
            .flatMap { importFile(path = it, folder = folder) }

    fun importFile(path: String, folder: String): Single<DocumentId?> {
        // 50 MB
        FileUtils.checkFileSize(file = File(path), maxSize = 52428800L, errorMessage = DocumentSizeErrorProvider)
        // The size check above runs eagerly when importFile is called, not on subscription. The
        // extension is resolved lazily inside this chain.
        return Single.just(Unit)
            .map(FileExtensionNormalizer(path))
            .flatMap {
                // The lookups go in order: PDF set, then image set, then office set. PDFs are
                // copied, images are converted through resolveTitle, and office files go through
                // pdfImporter. Any other extension fails with unknown_file_type.
                when {
                    TextFileUtils.pdfMimeTypes.contains(it) -> fetchPathFromRemote(path = path)
                    TextFileUtils.imageMimeTypes.contains(it) -> resolveTitle(path = path)
                    TextFileUtils.officeMimeTypes.contains(it) -> fetchNameFromFileSource(path)
                    else -> Single.error(UploadError(Text2.StringRes(R.string.unknown_file_type)))
                }
            }
            .flatMap {
                // An empty path from any route, for example an image conversion that yields "",
                // becomes an error_rendering_pdf failure instead of a document.
                if (it.isEmpty()) Single.error(UploadError(Text2.StringRes(R.string.error_rendering_pdf)))
                else createDocument(path = it, folder = folder)
            }
    }

    /**
     * The sample is loaded from the assets as Sample.pdf into the user root directory. It is the
     * only caller that passes generateId = true.
     */
    fun importSample(folder: String): Single<DocumentId?> =
        assetFileLoader.loadFromAssets(assetPath = "Sample.pdf", name = "Sample.pdf", dir = DocumentStorage.userRootDir.path)
            .map(FileToPathMapperB)
            .flatMap { createDocument(path = it, folder = folder, generateId = true) }

    /**
     * The id comes from DocumentLocal.generateNewDocumentId(generateId). The name strips the
     * extension, so /root/Contract.pdf is stored as "Contract" with file set to the full path.
     */
    private fun createDocument(path: String, folder: String, generateId: Boolean = false): Single<DocumentId?> =
        documentLocalCreator.create2(id = DocumentLocal.generateNewDocumentId(generateId).value,
                      name = TextFileUtils.fileNameWithoutExtension(path),
                      file = path,
                      folderId = folder)
            .map { DocumentIdMapper(it) }

    /**
     * An empty path falls back to defaultTitle; importFile always passes a real path, so it
     * reaches that fallback only with position -1.
     */
    private fun resolveTitle(path: String, position: Int = -1): Single<String> = if (path.isEmpty()) defaultTitle(position)
            else pdfConverter.convertFile(path)

    /**
     * Emits "" when fileStore has nothing at that position, and callers receive that empty string
     * as the path.
     */
    private fun defaultTitle(position: Int): Single<String> =
        fileStore.restoreFile(position)?.let { pdfConverter.convertScreenshot(it) } ?: Single.just("")

    private fun fetchNameFromFileSource(path: String): Single<String> =
        pdfImporter.importPath(path, DocumentStorage.userRootDir.path)
            .map(FileToPathMapperC)

    private fun fetchPathFromRemote(path: String): Single<String> =
        remoteSource.copyFromPath(path, DocumentStorage.userRootDir.path)
            .map(FileToPathMapperD)

    /**
     * Wrapped in map so that the extension is resolved on subscription; the result is lowercased
     * so that "PDF" and "pdf" match the same set.
     */
    private class FileExtensionNormalizer(private val filePath: String) : Function1<Unit, String> {
        override fun invoke(p1: Unit): String = FileExtensionResolver.extensionOrPdf(filePath).lowercase()
    }

    /**
     * The four FileToPathMapper objects are identical; each returns the File's path string.
     */
    private object FileToPathMapperA : Function1<File, String> {
        override fun invoke(p1: File) = p1.path
    }

    private object FileToPathMapperB : Function1<File, String> {
        override fun invoke(p1: File) = p1.path
    }

    private object FileToPathMapperC : Function1<File, String> {
        override fun invoke(p1: File) = p1.path
    }

    private object FileToPathMapperD : Function1<File, String> {
        override fun invoke(p1: File) = p1.path
    }

    /**
     * Always produces a non-null DocumentId built from the stored document's id.
     */
    private object DocumentIdMapper : Function1<DocumentLocal, DocumentId?> {
        override fun invoke(doc: DocumentLocal): DocumentId? = DocumentId(doc.id)
    }

    private object DocumentSizeErrorProvider : Function0<Text2> {
        override fun invoke(): Text2 = Text2.StringRes(R.string.document_size_limit_error_text)
    }

    /**
     * Wraps a user-facing Text2 message; used for unknown file types and empty conversion results.
     */
    class UploadError(type: Text2) : ErrorWrapper(type)
}
