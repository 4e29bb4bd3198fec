/*
 * Turns an editor Tool into the network ToolBody that matches its detail type, delivered as an
 * RxJava Single. createToolBody first reads the current user, then packs the tool's shared
 * geometry, ids and timestamps into ToolData and dispatches on the details type to one builder per
 * kind. Text bodies load page metrics from pageCache to scale the font size, signature bodies wait
 * for base64 image data from base64ImageCache, and the other kinds are built directly from
 * ToolData. pageCache is cleared once the chain terminates or is disposed, whichever tool kind was
 * mapped.
 */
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
 * Holds no mutable state of its own; pageCache is shared and is emptied after each createToolBody
 * chain.
 */
class ToolBodyMapper(
    private val userService: UserRepository,
    private val fontMapper: AlignmentNames,
    private val context: Context,
    private val pageCache: PageCache,
    private val base64ImageCache: Base64ImageCache
) {
    /**
     * Only the first user the repository emits is used, and a source that completes without one
     * makes the Single fail. The pageCache clear in doFinally runs on success, on error and on
     * disposal, so cached page metrics never outlive one call. useCache reaches only the signature
     * builder, where it becomes the isEncrypted flag.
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
                // Copying into a local val lets each when branch smart-cast it to the matched tool
                // type.
                val details = tool.toolDetails
                // The user's primary email and id are stamped on every body kind.
                val userEmail = user.primaryEmail
                val userId = user.id

                // hasFieldId is passed as the text builder's isSessionModeResolved flag, which
                // picks the font-scaling formula in selectTextAttrs.
                when (details) {
                    is TextTool            -> buildTextBody(details, documentId, toolData, page, userId, userEmail, tool.hasFieldId)
                    is AttachmentTool      -> buildAttachmentBody(details, toolData, page, userId, userEmail)
                    is AlwaysValidField    -> buildCheckmarkBody(toolData, page, userId, userEmail)
                    is RadioGroupTool      -> buildRadioGroupBody(details, toolData, page, userId, userEmail)
                    is SignatureTool       -> buildSignatureBody(details, toolData, page, userId, userEmail, useCache)
                }
            }
            .doFinally { pageCache.clear() }


    /* --- low-level piece builders --- */

    private fun createRadio(item: RadioItem, page: Int) = Radio(
        radioId = item.itemId,
        created = item.created,
        pageNumber = page,
        x = item.position.documentMetrics.x.toInt(),
        y = item.position.documentMetrics.y.toInt(),
        width = item.position.documentMetrics.width.toInt(),
        height = item.position.documentMetrics.height.toInt(),
        checked = item.isSelected.booleanToString(),
        value = item.itemValue
    )

    /**
     * Any fractional part of the document metrics is dropped by toInt, so 10.9 becomes 10 and -0.5
     * becomes 0. The builders copy these truncated values into each body.
     */
    private fun createToolData(tool: Tool<*>): ToolData =
        with(tool.position.documentMetrics) {
            // fieldId may be null and is passed through unchanged to every body.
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
     * as id and as attachment_unique_id.
     */
    private fun buildAttachmentBody(
        attachment: AttachmentTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<AttachmentToolBody> =
        AttachmentToolBody(
            id = toolData.id,
            x = toolData.x,
            y = toolData.y,
            userId = userId,
            userEmail = userEmail,
            pageNumber = page,
            created = toolData.created,
            fieldId = toolData.fieldId,
            clientTimestamp = toolData.clientTimestamp,
            width = toolData.width,
            height = toolData.height,
            lineHeight = 13.8f.toDouble(),
            originalAttachmentName = attachment.originalFileName,
            fileNameGeneratedByServer = attachment.serverFileName,
            fileType = "0",
            mimeType = attachment.originalFileName.substringAfterLast("."),
            fileSize = 0,
            roleId = attachment.roleId.value,
            attachmentUniqueId = toolData.id,
            deviceFilePath = attachment.path
        ).observableJust()

    /**
     * For AlwaysValidField details only the shared ToolData fields, the page and the user are
     * sent.
     */
    private fun buildCheckmarkBody(
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<CheckmarkToolBody> =
        CheckmarkToolBody(
            id = toolData.id,
            x = toolData.x,
            y = toolData.y,
            userId = userId,
            userEmail = userEmail,
            pageNumber = page,
            created = toolData.created,
            fieldId = toolData.fieldId,
            clientTimestamp = toolData.clientTimestamp,
            width = toolData.width,
            height = toolData.height
        ).observableJust()

    /**
     * Each RadioItem becomes a Radio with its own truncated metrics, its selection passed through
     * booleanToString, and the group's page number. The tool's created time is reused as
     * serverCreatedTimestamp. A width is sent but no height.
     */
    private fun buildRadioGroupBody(
        group: RadioGroupTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String
    ): Single<RadioGroupToolBody> =
        RadioGroupToolBody(
            id = toolData.id,
            x = toolData.x,
            y = toolData.y,
            userId = userId,
            userEmail = userEmail,
            pageNumber = page,
            created = toolData.created,
            fieldId = toolData.fieldId,
            clientTimestamp = toolData.clientTimestamp,
            status = "1",
            width = toolData.width,
            lineHeight = 3 * 1.2f,
            font = "Roboto",
            size = "12",
            serverCreatedTimestamp = toolData.created,
            isPrinted = "0",
            radio = group.items.map { createRadio(it, page) },
            name = group.groupName
        ).observableJust()

    /**
     * The tool waits on the encoded image for signaturePath, so an error from the cache fails the
     * whole createToolBody Single. sessionModeResolved is the useCache argument of createToolBody.
     * subtype carries the signature type's value.
     */
    private fun buildSignatureBody(
        signature: SignatureTool,
        toolData: ToolData,
        page: Int,
        userId: String,
        userEmail: String,
        sessionModeResolved: Boolean
    ): Single<SignatureToolBody> =
        base64ImageCache.getEncodedImage(
            path = signature.signaturePath,
            isEncrypted = sessionModeResolved
        ).map { base64Data ->
            SignatureToolBody(
                id = toolData.id,
                x = toolData.x,
                y = toolData.y,
                userId = userId,
                userEmail = userEmail,
                pageNumber = page,
                created = toolData.created,
                fieldId = toolData.fieldId,
                clientTimestamp = toolData.clientTimestamp,
                width = toolData.width,
                height = toolData.height,
                data = base64Data,
                signatureRequestId = signature.signatureRequestId,
                subtype = signature.type.value
            )
        }

    /**
     * The page's metrics are loaded first, then turned into a font size, so an error in either
     * step fails the body. clientTimezoneOffset uses rawOffset, which leaves out daylight saving,
     * converted from milliseconds to minutes: UTC+2 gives 7200000 / 1000 / 60 = 120. Only
     * attrs.size is copied from the computed attributes.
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
        pageCache.loadPage(
            documentId = documentId,
            pageIndex = page
        ).flatMap { metrics ->
            selectTextAttrs(text.fontProperties.size, metrics, isSessionModeResolved)
        }.map { attrs ->
            TextToolBody(
                id = toolData.id,
                x = toolData.x,
                y = toolData.y,
                userId = userId,
                userEmail = userEmail,
                pageNumber = page,
                created = toolData.created,
                fieldId = toolData.fieldId,
                clientTimestamp = toolData.clientTimestamp,
                font = text.fontProperties.font.displayName,
                size = attrs.size,
                data = text.data.text,
                clientTimezoneOffset = TimeZone.getDefault().rawOffset / 1000 / 60,
                align = fontMapper.horizontalName(text.fontProperties.alignment.horizontal),
                valign = fontMapper.verticalName(text.fontProperties.alignment.vertical),
                color = text.fontProperties.color.hexColor,
                bold = text.fontProperties.modifiers.bold,
                italic = text.fontProperties.modifiers.italic,
                underline = text.fontProperties.modifiers.underlined
            )
        }

    /**
     * fromCallable defers the read of display metrics until subscription, which happens inside the
     * flatMap after the page metrics load.
     */
    private fun computeTextAttrs(
        originFontSize: Int,
        pageWidth: Int
    ): Single<TextAttrs> = Single.fromCallable {
        // The current device display metrics give both the screen width and the scaled density
        // used below.
        context.resources.displayMetrics.run {
            // Page width is divided by screen width, so a 1080 px page on a 1080 px screen gives a
            // scale of 1.0.
            val scale = pageWidth / widthPixels.toFloat()
            // Example: font 12, scaledDensity 2.0 and scale 1.0 give 24. toInt truncates, so 24.9
            // would also give 24.
            val size = (originFontSize * scaledDensity * scale).toInt()
            // The line height comes from PageScaler applied to the already scaled size.
            TextAttrs(size, PageScaler.scaleDimension(size).toFloat())
        }
    }

    /**
     * This formula ignores display metrics and depends only on the page blob's own size.
     */
    private fun computeTextAttrsLazy(
        originFontSize: Int,
        blobWidth: Int,
        blobHeight: Int
    ): Single<TextAttrs> = singleFromFunction {
        // Scale relative to a preview that is 890 px wide
        val previewHeight = blobHeight * (890f / blobWidth)
        // The blob height cancels, leaving blobWidth / 890. A 1780 by 2520 blob gives
        // previewHeight 1260 and currentScale 2.0.
        val currentScale = blobHeight / previewHeight
        // floor rounds down before the conversion, so font 12 at scale 2.0 gives 24, and at scale
        // 1.05 gives 12.
        val fontSize = floor(originFontSize * currentScale).toInt()
        // Unlike computeTextAttrs, PageScaler is applied to the original size and the result is
        // then multiplied by the scale.
        val lineHeight = PageScaler.scaleDimension(originFontSize) * currentScale
        TextAttrs(fontSize, lineHeight)
    }

    /**
     * A true flag, which createToolBody takes from tool.hasFieldId, picks the width-ratio formula;
     * a false flag picks the display-metrics formula.
     */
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
     * size is the integer font size sent in TextToolBody, and lineHeight is the matching value
     * derived through PageScaler.
     */
    private data class TextAttrs(val size: Int, val lineHeight: Float)
}
