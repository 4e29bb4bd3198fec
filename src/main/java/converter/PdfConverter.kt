/*
 * Turns the file at a path into a PDF written beside it, choosing a route by the type that
 * FileUtils.getFileType reports. Document types are uploaded through apiService and the response
 * bytes are copied into a new .pdf file. Image types are decoded at reduced size, optionally
 * grayscaled, and saved with BitmapUtils.saveBitmap. SixthOption files pass through with their own
 * path, and any other type fails. Once a result is emitted, applyPostActions runs the
 * CleanupOption entries, and the result path is emitted again after they finish.
 */
package converter

import analytics3.AnalyticsEvents
import app.network.api.MeltaDexApiService as ApiService
import com.meltadex.file_converter.UnsupportedFileTypeToConvert
import io.reactivex.Observable
import files.DirectoryCleaner
import java.io.File
import logging.debug
import app.logging.simpleNameOf
import app.media.BitmapLoader
import app.media.FileNamer
import app.media.MenuItem2
import app.util2.BitmapUtils
import app.util2.FileUtils
import app.util2.copyStreamToFile
import app.util2.mapAndZipSingles

/**
 * Holds no mutable state beyond the two injected services, so each convertFile call builds an
 * independent pipeline.
 */
class PdfConverter(
    private val apiService: ApiService,
    private val analytics: AnalyticsEvents
) {

    /**
     * The output sits in the source's own directory, and its name comes from
     * FileNamer.uniqueFileName given the source's base name and ".pdf".
     */
    private fun createPdfFile(source: File): File {
        val fileName = FileNamer.uniqueFileName(
            DirectoryCleaner.baseNameOf(source),
            ".pdf",
            source.parent
        )
        return File(source.parent, fileName)
    }

    private fun convertImagesToPdf(
        file: File,
        grayscale: Boolean
    ): Observable<String> {
        // fromCallable delays decoding and saving until subscription, and any exception thrown
        // there reaches subscribers as onError rather than escaping convertFile.
        return Observable.fromCallable { renderImageToPdf(file, grayscale) }
    }

    private fun renderImageToPdf(file: File, grayscale: Boolean): String {
        // Decodes a sampled bitmap sized for the requested 612 by 792 bounds instead of the
        // full-resolution image.
        val raw = BitmapLoader.decodeSampled(
            file = file,
            reqWidth = 612,
            reqHeight = 792
        )

        val processed = if (grayscale) {
            BitmapUtils.toGrayscale(raw)
        } else {
            raw
        }

        val pdfFile = createPdfFile(file)

        // The path string that saveBitmap returns is what convertFile finally emits for image
        // files.
        return BitmapUtils.saveBitmap(
            processed,
            pdfFile.path
        )
    }

    private fun renderDocumentToPdf(file: File): Observable<String> {
        // This keeps the directory and drops only the extension, so "/a/b/report.docx" becomes
        // "/a/b/report"; a path with no dot is kept whole.
        val baseName = file.path.substringBeforeLast('.')
        // Tracking happens when the pipeline is built inside convertFile's flatMap, before the
        // upload is subscribed, so it is recorded even if the upload later fails.
        analytics.trackAndroidDocumentConversion(baseName)

        return apiService.uploadAvatarFile(file)
            .toObservable()
            .map { response ->
                val output = createPdfFile(file)
                response.byteStream().copyStreamToFile(output)
                output.path
            }
    }

    private fun applyPostActions(
        file: File,
        options: List<CleanupOption>
    ): Observable<Unit> {
        // The type is read once and shared by every option's callable.
        val fileType = FileUtils.getFileType(file)

        return options
            .mapAndZipSingles { option ->
                when (option) {
                    is CleanupOption.DeleteOriginal -> Observable.fromCallable {
                        // For SixthOption, convertFile emitted the original path itself, so
                        // deleting it would remove the very result; it is only logged here.
                        when (fileType) {
                            is MenuItem2.SixthOption -> {
                                debug(
                                    simpleNameOf(this),
                                    "Unsupported convert feature : ${option.javaClass.simpleName} for file type : ${fileType.javaClass.simpleName}"
                                )
                            }

                            else -> {
                                // The trailing map { } below discards whatever each callable
                                // yields and turns every emission into Unit.
                                file.delete()
                            }
                        }
                    }
                }
            }
            .map { }
    }


    fun convertFile(
        path: String,
        options: List<Option>,
    ): Observable<String> {
        // Wrapping the path in just and flatMap delays type detection and routing until
        // subscription.
        return Observable.just(File(path))
            .flatMap { file ->
                val fileType = FileUtils.getFileType(file)

                val conversionFlow = when (fileType) {
                    MenuItem2.SixthOption -> {
                        Observable.just<String>(path)
                    }

                    MenuItem2.FirstOption,
                    MenuItem2.SecondOption -> {
                        renderDocumentToPdf(file)
                    }

                    MenuItem2.FourthOption,
                    MenuItem2.FifthOption,
                    MenuItem2.SeventhOption -> {
                        // Grayscale is on if at least one GrayscaleToImages entry is present, so
                        // duplicates change nothing.
                        val grayscaleOption = options.any { option -> option is ConversionOption.GrayscaleToImages }
                        convertImagesToPdf(
                            file,
                            grayscale = grayscaleOption,
                        )
                    }

                    else -> {
                        Observable.error<String>(UnsupportedFileTypeToConvert(FileUtils.getFileType(file)))
                    }
                }

                // Cleanup runs only after conversion emits and is skipped on error. For example,
                // [GrayscaleToImages, DeleteOriginal] on a FourthOption image writes a grayscale
                // PDF, deletes the source, and emits the PDF path.
                conversionFlow.flatMap { result ->
                    applyPostActions(
                        file,
                        options
                            .filterIsInstance<CleanupOption>()
                    )
                        .map { result }
                }
            }
    }
}
