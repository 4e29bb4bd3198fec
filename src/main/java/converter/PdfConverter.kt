package converter

import analytics3.AnalyticsEvents
import api.ApiService
import com.meltadex.file_converter.UnsupportedFileTypeToConvert
import f90.s
import files.DirectoryCleaner
import java.io.File
import logging.debug
import logging.simpleNameOf
import app.media.BitmapLoader
import app.media.FileNamer
import app.media.MenuItem2
import app.util2.BitmapUtils
import app.util2.FileUtils
import util.copyStreamToFile
import util.mapAndZipSingles

class PdfConverter(
    private val fileProvider: ApiService,
    private val analytics: AnalyticsEvents
) {

    private fun createPdfFile(source: File): File {
        // The PDF goes next to the source, named from its base name with a ".pdf" extension.
        val fileName = FileNamer.generateFileName(
            DirectoryCleaner.baseNameOf(source),
            ".pdf",
            source.parent
        )
        return File(source.parent, fileName)
    }

    private fun convertImagesToPdf(
        file: File,
        grayscale: Boolean
    ): s<String> {
        return s.Y { renderImageToPdf(file, grayscale) }
    }

    private fun renderImageToPdf(file: File, grayscale: Boolean): String {
        // Decoding is sampled towards 612 by 792, a US Letter page in PDF points.
        val raw = BitmapLoader.decodeSampled(
            imageTarget = file,
            reqWidth = 612,
            reqHeight = 792
        )

        val processed = if (grayscale) {
            BitmapUtils.toGrayscale(raw)
        } else {
            raw
        }

        val pdfFile = createPdfFile(file)

        return BitmapUtils.saveBitmap(
            processed,
            pdfFile.path
        )
    }

    private fun renderDocumentToPdf(file: File): s<String> {
        // Strips only the last extension, e.g. "a/b.tar.gz" becomes "a/b.tar".
        val baseName = file.path.substringBeforeLast('.')
        analytics.trackAndroidDocumentConversion(baseName)

        return fileProvider.uploadAvatarFile(file)
            .W()
            .h0 { response ->
                val output = createPdfFile(file)
                // The response body is written into a new local PDF beside the source.
                response.b().copyStreamToFile(output)
                output.path
            }
    }

    private fun applyPostActions(
        file: File,
        options: List<CleanupOption>
    ): s<Unit> {
        val fileType = FileUtils.getFileType(file)

        // With an empty options list nothing is deleted and the stream still completes.
        return options
            .mapAndZipSingles { option ->
                when (option) {
                    is CleanupOption.DeleteOriginal -> s.Y {
                        // The pass-through file type is never deleted, because its result path is
                        // the original file itself.
                        when (fileType) {
                            is MenuItem2.SixthOption -> {
                                debug(
                                    this.simpleNameOf,
                                    "Unsupported convert feature : ${option.javaClass.simpleName} for file type : ${fileType.javaClass.simpleName}"
                                )
                            }

                            else -> {
                                file.delete()
                            }
                        }
                    }
                }
            }
            .h0 { }
    }


    fun convertFile(
        path: String,
        options: List<Option>,
    ): s<String> {
        return s.f0(File(path))
            .M { file ->
                val fileType = FileUtils.getFileType(file)

                val conversionFlow = when (fileType) {
                    MenuItem2.SixthOption -> {
                        // This type is returned unchanged, with its own path as the result.
                        s.f0<String>(path)
                    }

                    MenuItem2.FirstOption,
                    MenuItem2.SecondOption -> {
                        renderDocumentToPdf(file)
                    }

                    MenuItem2.FourthOption,
                    MenuItem2.FifthOption,
                    MenuItem2.SeventhOption -> {
                        // Grayscale applies only to image types and is ignored for documents.
                        val grayscaleOption = options.any { option -> option is ConversionOption.GrayscaleToImages }
                        convertImagesToPdf(
                            file,
                            grayscale = grayscaleOption,
                        )
                    }

                    else -> {
                        // Unsupported types fail the stream instead of throwing, so callers
                        // receive the error through the stream.
                        s.H<String>(UnsupportedFileTypeToConvert(FileUtils.getFileType(file)))
                    }
                }

                // Cleanup runs only after conversion emits a result, so a failed conversion never
                // deletes the original.
                conversionFlow.M { result ->
                    applyPostActions(
                        file,
                        options
                            .filterIsInstance<CleanupOption>()
                    )
                        .h0 { result }
                }
            }
    }
}
