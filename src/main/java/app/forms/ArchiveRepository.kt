/*
 * Loads the parts of a template from five data sources and adapts each result list to the types
 * the FormFieldMapper base class works with. Each fetch method calls one source, and a private
 * mapper object maps its Single on success. Four of the mappers return their input list as is,
 * relying on Kotlin's covariant List. Only the radio mapper builds new objects. This class keeps
 * no state between calls beyond the injected sources.
 */
package app.forms

import app.tool.AttachmentTool
import app.tool.AttachmentToolTemporaryEntity
import app.tool.RadioGroupToolWithItem
import app.tool.RadioGroupToolWithItemTemporary
import app.tool.SignatureToolTemporaryEntity
import app.tool.TextToolTemporaryEntity
import app.tool.ToolEntity
import app.tool.ToolEntityTemporary
import app.tools.dao.DocumentValidatorStore
import app.tools.dao.FieldTemplateStore
import app.tools.dao.TemplateDataSource
import app.tools.dao.TextValidatorStore
import app.tools.dao.ValidatorSetStore
import quaveren.FieldApiMapper
import io.reactivex.Single

/**
 * fieldApiMapper is only handed to the base class, while the five sources are kept as properties
 * and each serves exactly one fetch method.
 */
class ArchiveRepository(
    private val remoteService: TemplateDataSource,
    fieldApiMapper: FieldApiMapper,
    private val store: FieldTemplateStore,
    private val documentValidatorStore: DocumentValidatorStore,
    private val textValidatorStore: TextValidatorStore,
    private val validatorSetStore: ValidatorSetStore
) : FormFieldMapper(fieldApiMapper) {

    override fun fetchSections(
        documentId: String
    ): Single<List<ToolEntity>> {
        // A failed Single skips ArchivePageMapper and reaches the subscriber as the same error,
        // since map only runs on a success value.
        return remoteService.fetchTemplate(documentId).map(ArchivePageMapper::invoke)
    }

    override fun fetchRadioOptions(
        ids: List<String>
    ): Single<List<RadioGroupToolWithItem>> {
        // Each row from validatorSetStore is rebuilt by ArchiveItemMapper, so the Single emits new
        // RadioGroupToolWithItem objects rather than the store's rows.
        return validatorSetStore.fetchValidatorSets(ids).map(ArchiveItemMapper::invoke)
    }

    override fun fetchSigns(
        ids: List<String>
    ): Single<List<app.tool.SignFillingTool>> {
        return store.fetchFieldTemplates(ids).map(ArchiveRowMapper::invoke)
    }

    override fun fetchAttachments(
        ids: List<String>
    ): Single<List<app.tool.AttachmentTool>> {
        return documentValidatorStore.fetchValidators(ids).map(ArchiveTagMapper::invoke)
    }

    override fun fetchTexts(
        ids: List<String>
    ): Single<List<app.tool.TextTool>> {
        return textValidatorStore.fetchTextValidators(ids).map(ArchiveSectionMapper::invoke)
    }


    /**
     * Returns the same list instance typed as List<SignFillingTool>. This compiles because
     * SignatureToolTemporaryEntity is a subtype of SignFillingTool and List is covariant, so
     * nothing is copied, and an empty list stays the same empty list.
     */
    private object ArchiveRowMapper
        :
        Function1<List<SignatureToolTemporaryEntity>,
                List<app.tool.SignFillingTool>> {
        override fun invoke(
            rows: List<SignatureToolTemporaryEntity>
        ): List<app.tool.SignFillingTool> {
            return rows
        }
    }

    private object ArchivePageMapper
        :
        Function1<List<ToolEntityTemporary>,
                List<ToolEntity>> {
        override fun invoke(
            sections: List<ToolEntityTemporary>
        ): List<ToolEntity> {
            return sections
        }
    }

    private object ArchiveItemMapper
        :
        Function1<List<RadioGroupToolWithItemTemporary>,
                List<RadioGroupToolWithItem>> {
        override fun invoke(
            p1: List<RadioGroupToolWithItemTemporary>
        ): List<RadioGroupToolWithItem> {
            // map keeps order and size. Two rows in give two RadioGroupToolWithItem out, each
            // holding its own row's group and item.
            return p1.map { RadioGroupToolWithItem(it.group,it.item) }
        }
    }

    private object ArchiveSectionMapper
        :
        Function1<List<TextToolTemporaryEntity>,
                List<app.tool.TextTool>> {
        override fun invoke(
            texts: List<TextToolTemporaryEntity>
        ): List<app.tool.TextTool> {
            return texts
        }
    }

    /**
     * Identity mapper for attachment rows, shaped like ArchiveRowMapper.
     */
    private object ArchiveTagMapper
        :
        Function1<List<AttachmentToolTemporaryEntity>,
                List<AttachmentTool>> {
        override fun invoke(
            p1: List<AttachmentToolTemporaryEntity>
        ): List<AttachmentTool> {
            return p1
        }
    }
}
