package app.tools.mapping

import android.content.Context
import app.cache.Base64ImageCache
import app.data.PageMetrics
import app.document.draft.PageCache
import app.documents4.PageScaler
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.formula.tree.AlignmentNames
import app.session2.UserRepository
import app.util2.booleanToString
import app.util2.observableJust
import app.util2.singleFromFunction
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.body.document.metadata.tools.CheckmarkToolBody
import com.meltadex.network.body.document.metadata.tools.RadioGroupToolBody
import com.meltadex.network.body.document.metadata.tools.SignatureToolBody
import com.meltadex.network.body.document.metadata.tools.TextToolBody
import com.meltadex.network.body.document.metadata.tools.ToolBody
import com.meltadex.network.responses.document.fields.Radio
import io.reactivex.Single
import java.util.TimeZone
import kotlin.math.floor

/**
 * Turns an editor tool into the network body for its kind, filling in the current user's id and
 * primary email on every body.
 */
class ToolBodyMapper(
    private val userService: UserRepository,
    private val fontMapper: AlignmentNames,
    private val context: Context,
    private val documentRepository: PageCache,
    private val signatureLoader: Base64ImageCache
) {
    /**
     * The user is loaded first and every body is built from it. The page cache is cleared in the
     * final step of the chain, on success and on failure alike. useCache only reaches the
     * signature branch, where it is passed as the session-mode flag of the signature loader.
     */
    fun createToolBody(
        documentId: String,
        tool: Tool<*>,
        page: Int,
        useCache: Boolean = true
    ): Single<ToolBody> =
        userService.loadUserWithDefault()
            .firstOrError()
            .flatMap { user ->
                val toolData = createToolData(tool)
                val details = tool.toolDetails
                val userEmail = user.primaryEmail
                val userId = user.id

                // Each branch returns a stream of its own body type. Text and signature bodies
                // need another load (page metrics or encoded signature data). The other branches
                // wrap a ready value.
                when (details) {
                    is TextTool            -> buildTextBody(details, documentId, toolData, page, userId, userEmail, tool.hasFieldId)
                    is AttachmentTool      -> buildAttachmentBody(details, toolData, page, userId, userEmail)
                    is AlwaysValidField    -> buildCheckmarkBody(toolData, page, userId, userEmail)
                    is RadioGroupTool      -> buildRadioGroupBody(details, toolData, page, userId, userEmail)
                    is SignatureTool       -> buildSignatureBody(details, toolData, page, userId, userEmail, useCache)
                }
            }
            .doFinally { documentRepository.clear() }


    /* --- low-level piece builders --- */

    private fun createRadio(item: RadioItem, page: Int) = Radio(
        radioId = item.itemId,
        created = item.created,
        page_number = page,
        width = item.position.bounds.x.toInt(),
        height = item.position.bounds.y.toInt(),
        x = item.position.bounds.width.toInt(),
        y = item.position.bounds.height.toInt(),
        selected = item.selected.booleanToString(),
        label = item.itemValue
    )

    /**
     * Bounds are cut to Int with toInt, which drops the fraction toward zero. For example 10.9
     * becomes 10 and -0.5 becomes 0.
     */
    private fun createToolData(tool: Tool<*>): ToolData =
        with(tool.position.bounds) {
            ToolData(
                id = tool.id,
                x = x.toInt(),
                y = y.toInt(),
                width = width.toInt(),
                height = height.toInt(),
                fieldId = tool.fieldId,
                created = tool.created,
                clientTimestamp = tool.clientTimestamp
            )
        }

    /**
     * The file extension is the text after the last dot of the original name. A name with no dot
     * yields the whole name, and a trailing dot yields an empty string. The tool id is sent both
     * as i and as field_id.
     */
    private fun buildAttachmentBody(
        attachment: AttachmentTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<AttachmentToolBody> =
        AttachmentToolBody(
            i = toolData.id,
            x0 = toolData.x,
            y0 = toolData.y,
            userId = userId,
            userEmail = userEmail,
            page = page,
            created = toolData.created,
            internalFieldId = toolData.fieldId,
            clientTime = toolData.clientTimestamp,
            width = toolData.width,
            height = toolData.height,
            fontSize = 13.8f.toDouble(),
            fileName = attachment.originalFileName,
            filePath = attachment.serverFileName,
            isHighLeveled = "0",
            fileExt = attachment.originalFileName.substringAfterLast("."),
            fileSize = 0,
            roleId = attachment.roleId,
            field_id = toolData.id,
            thumbPath = attachment.path
        ).observableJust()

    /**
     * A checkmark body carries only position, size, owner and timestamps. No details from the tool
     * itself are read.
     */
    private fun buildCheckmarkBody(
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<CheckmarkToolBody> =
        CheckmarkToolBody(
            i = toolData.id,
            x0 = toolData.x,
            y0 = toolData.y,
            userId = userId,
            userEmail = userEmail,
            page = page,
            created = toolData.created,
            fieldId = toolData.fieldId,
            clientTime = toolData.clientTimestamp,
            w = toolData.width,
            h = toolData.height
        ).observableJust()

    /**
     * Every radio item is mapped with the group's page number, so all items land on the same page
     * as the group.
     */
    private fun buildRadioGroupBody(
        group: RadioGroupTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<RadioGroupToolBody> =
        RadioGroupToolBody(
            i = toolData.id,
            x0 = toolData.x,
            y0 = toolData.y,
            userId = userId,
            userEmail = userEmail,
            page = page,
            created = toolData.created,
            internalFieldId = toolData.fieldId,
            clientTime = toolData.clientTimestamp,
            fontScale = "1",
            width = toolData.width,
            height = 3 * 1.2f,
            fontFamily = "Roboto",
            fontSize = "12",
            createdTime = toolData.created,
            minRequired = "0",
            radios = group.items.map { createRadio(it, page) },
            groupName = group.groupName
        ).observableJust()

    /**
     * The body is only built once the encoded signature data has been loaded. If that load fails,
     * no body is produced.
     */
    private fun buildSignatureBody(
        signature: SignatureTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String,
        sessionModeResolved: Boolean
    ): Single<SignatureToolBody> =
        signatureLoader.loadEncodedSignature(
            path = signature.signaturePath,
            isSessionModeResolved = sessionModeResolved
        ).map { base64Data ->
            SignatureToolBody(
                i = toolData.id,
                x0 = toolData.x,
                y0 = toolData.y,
                userId = userId,
                userEmail = userEmail,
                page = page,
                created = toolData.created,
                internalFieldId = toolData.fieldId,
                clientTime = toolData.clientTimestamp,
                w = toolData.width,
                h = toolData.height,
                data = base64Data,
                requestSignatureReferenceId = signature.signatureRequestId,
                type = signature.type.value
            )
        }

    /**
     * The font size comes from the page metrics of this document page. The tool's hasFieldId picks
     * the lazy or the screen-based scaling. The time-zone offset is the raw offset in minutes and
     * ignores daylight saving. For example, UTC+2 gives 7200000 / 1000 / 60 = 120.
     */
    private fun buildTextBody(
        text: TextTool,
        documentId: String,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String,
        isSessionModeResolved: Boolean
    ): Single<TextToolBody> =
        documentRepository.loadPage(
            documentId = documentId,
            pageIndex = page
        ).flatMap { metrics ->
            selectTextAttrs(text.fontProperties.fontSize, metrics, isSessionModeResolved)
        }.map { attrs ->
            TextToolBody(
                i = toolData.id,
                x0 = toolData.x,
                y0 = toolData.y,
                userId = userId,
                userEmail = userEmail,
                page = page,
                created = toolData.created,
                internalFieldId = toolData.fieldId,
                clientTime = toolData.clientTimestamp,
                fontFamily = text.fontProperties.font.name,
                fontSize = attrs.size,
                message = text.data.text,
                timeZoneOffset = TimeZone.getDefault().rawOffset / 1000 / 60,
                alignment = fontMapper.horizontalName(text.fontProperties.alignment.horizontal),
                verticalAlignment = fontMapper.verticalName(text.fontProperties.alignment.vertical),
                fontColor = text.fontProperties.color,
                isBold = text.fontProperties.style.bold,
                isItalic = text.fontProperties.style.italic,
                isUnderscore = text.fontProperties.style.underline
            )
        }

    private fun computeTextAttrs(
        originFontSize: Int,
        pageWidth: Int
    ): Single<TextAttrs> = Single.fromCallable {
        context.resources.displayMetrics.run {
            // The page width is divided by the screen width in pixels. For example, a 2160 px page
            // on a 1080 px screen gives 2.0, so a size of 12 with scaledDensity 3 gives 12 * 3 * 2
            // = 72.
            val scale = pageWidth / widthPixels.toFloat()
            // toInt truncates the result, so fractional sizes round down for positive values.
            val size = (originFontSize * scaledDensity * scale).toInt()
            TextAttrs(size, PageScaler.scaleDimension(size).toFloat())
        }
    }

    private fun computeTextAttrsLazy(
        originFontSize: Int,
        blobWidth: Int,
        blobHeight: Int
    ): Single<TextAttrs> = singleFromFunction {
        // Scale relative to a preview that is 890 px wide
        val previewHeight = blobHeight * (890f / blobWidth)
        // This reduces to blobWidth / 890, because the blob height cancels. For example, a blob of
        // 1780 x 2000 gives a preview height of 1000 and a scale of 2. A font size of 12 then
        // becomes 24. A blobWidth of 0 gives an infinite preview height, and the scale becomes 0
        // or NaN.
        val currentScale = blobHeight / previewHeight
        val fontSize = floor(originFontSize * currentScale).toInt()
        // Line height scales the unscaled font size by the same factor, so it is not built from
        // the floored fontSize.
        val lineHeight = PageScaler.scaleDimension(originFontSize) * currentScale
        TextAttrs(fontSize, lineHeight)
    }

    private fun selectTextAttrs(
        originFontSize: Int,
        metrics: PageMetrics,
        isSessionModeResolved: Boolean
    ): Single<TextAttrs> =
        if (isSessionModeResolved) computeTextAttrsLazy(originFontSize, metrics.width, metrics.height)
        else computeTextAttrs(originFontSize, metrics.width)

    /* --- tiny, internal DTOs --- */

    private data class ToolData(
        val id: String,
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val fieldId: String?,
        val created: Long,
        val clientTimestamp: Long
    )

    /**
     * size is the font size sent in the body. lineHeight is computed but is not read when the text
     * body is built.
     */
    private data class TextAttrs(val size: Int, val lineHeight: Float)
}
