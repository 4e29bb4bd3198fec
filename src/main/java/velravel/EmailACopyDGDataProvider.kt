/*
 * Builds the attachment and text for e-mailing a document group. A coroutine zips the group, and,
 * in parallel, the consent service's update flow is narrowed to loaded results, mapped to the
 * group name and turned into a Single. Single.zip waits for both values, and it fails if either
 * source fails. The combiner copies the zip to a path built from the group name and exposes that
 * copy through a URI.
 */
package velravel

import android.content.Context
import android.net.Uri
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.di.EmailDocsDirectory
import app.documentgroup.DocumentGroupZipProviderUseCase
import io.reactivex.Single
import app.documents6.FileUtils
import app.util2.copyFile
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import com.meltadex.android.R as appR
import app.common.toSingle
import app.common.unpackResult
import java.io.File

class EmailACopyDGDataProvider(
    private val zipper: DocumentGroupZipProviderUseCase,
    private val consentService: ConsentService,
    private val nameGenerator: EmailDocsDirectory
) {

    // Pairs the zipped document group with the group's name and builds the e-mail data from both.
    fun provide(context: Context, docGroupId: String): Single<EmailACopyDGData> = Single.zip(
        rxSingle { zipper.invoke(docGroupId) },
        consentService.observeUpdates(docGroupId, listOf(ExportFormat.METADATA), false)
            .unpackResult()
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { data -> data.group.name }
            .toSingle(),
        { zipPath: String, fileName: String ->
            val zipFile = File(nameGenerator.buildFilePath(fileName, ".zip"))
            // The URI below refers to this copy at the name-based path, not to zipPath.
            File(zipPath).copyFile(zipFile)
            val uri: Uri = FileUtils.getFileUri(context, zipFile)
            // The group name is passed as a format argument of the description string, so it
            // appears in the body.
            EmailACopyDGData(
                uri,
                context.getString(appR.string.email_copy_documents_title),
                context.getString(appR.string.email_copy_documents_description, fileName)
            )
        }
    )
}
