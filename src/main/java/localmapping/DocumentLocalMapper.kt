package localmapping

import app.documents4.DocumentStorage
import app.abtest.DocSyncConfig
import app.util2.singleFromCallable
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import io.reactivex.Observable
import java.io.File

class DocumentLocalMapper(private val gson: Gson) {

    fun toDocumentLocal(
        document: Document,
        folderId: String,
        thumbnailPath: String,
        signerEmail: String,
        isOffline: Boolean = false,
        isShared: Boolean = false,
        containerId: String,
        isDeleted: Boolean = false,
        displayName: String,
    ): DocumentLocal {
        // A null fields list counts as empty, so it gives false instead of throwing. The invite
        // check on the next line does the same.
        val hasFields = document.fields?.isNotEmpty() ?: false
        val hasInvites = document.fieldInvites?.isNotEmpty() ?: false
        // Missing seals count as zero, and missing inserts below likewise give 0.
        val notarySealCount = document.notarySeals?.size ?: 0
        val hasTools = document.hasTools()
        val hasConsentSupport = document.hasElectronicConsentSupport(signerEmail)
        val nonEmbeddedInvite = document.getFieldInviteWithConsent(signerEmail)
        // Null when no invite is returned for the signer; otherwise it is that invite's consent
        // id.
        val embeddedConsentId = nonEmbeddedInvite?.electronicConsentId
        val isInGroup = document.isInvolvedInGroup()
        // Only an explicit true counts, so invites whose embedded value is null or false are
        // treated as not embedded.
        val isEmbedded = document.fieldInvites?.any { it.embedded == true } ?: false
        val isDraft = document.isDraftAvailable(signerEmail)
        val noticeInserts = document.notaryInserts
        val inserts = noticeInserts?.size ?: 0

        // Example: with the file present and isOffline false, the path is kept when sync is
        // disabled but becomes null when it is enabled.
        val file = File(thumbnailPath)
        // The local path is kept only if the file exists; with document sync enabled, only for offline documents
        val finalPath = if (DocSyncConfig.isEnabled()) (if (isOffline && file.exists()) thumbnailPath else null) else (if (file.exists()) thumbnailPath else null)

        val nonEmbeddedSigningStatus = document.getSigningStatusV2(signerEmail)
        val thumbnail = document.thumbnail

        // Arguments are positional, so their order must match DocumentLocal's constructor. Upload
        // status starts as NONE, and the thumbnail sizes are null when the document has no
        // thumbnail.
        return DocumentLocal(
            document.id,
            folderId,
            document.userId,
            displayName,
            document.updated,
            document.getSignerEmails(),
            nonEmbeddedSigningStatus,
            DocumentLocal.UploadStatus.NONE.statusName,
            document.created,
            thumbnail?.medium,
            thumbnail?.large,
            thumbnail?.small,
            gson.toJson(document),
            isOffline,
            true,
            0,
            isShared,
            false,
            document.template,
            document.ownerEmail,
            hasFields,
            hasTools,
            hasInvites,
            notarySealCount,
            inserts,
            hasConsentSupport,
            finalPath,
            null,
            nonEmbeddedInvite?.id,
            embeddedConsentId,
            containerId,
            document.created,
            isInGroup,
            isEmbedded,
            isDraft,
            isOffline,
            document.documentGroupInfo?.docGroupId
        )
    }

    /**
     * Each document's PDF path from DocumentStorage serves as its thumbnail path, so a path is
     * stored only if that PDF exists locally. An empty input list gives an empty result.
     */
    fun toDocumentLocalsLazily(
        document: List<Document>,
        folderId: String,
        signerEmail: String,
        isOffline: Boolean = false,
        isShared: Boolean = false,
        containerId: String,
    ): Observable<List<DocumentLocal>> = singleFromCallable {
        // The display name comes from documentName, and isDeleted is always false here.
        document.map { doc: Document ->
            toDocumentLocal(
                doc,
                folderId,
                DocumentStorage.getPdfPath(doc.id),
                signerEmail,
                isOffline,
                isShared,
                containerId,
                isDeleted = false,
                displayName = doc.documentName
            )
        }
    }
}
