/*
 * Turns editor tools into template-store calls, each returned as an RxJava Completable that runs
 * when subscribed. Every tool is converted through fieldUpdateMapper, and the result goes to one
 * of the injected stores chosen by tool kind: templates for generic tools, and separate validator
 * stores for attachments, checkboxes, radio groups, signatures and text. Among the per-kind
 * overrides, only radio groups chain two store calls.
 */
package app.codegen

import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.tools.dao.DocumentValidatorStore
import app.tools.dao.FieldTemplateStore
import app.tools.dao.TemplateDataSource
import app.tools.dao.TextValidatorStore
import app.tools.dao.ValidatorBatchRemover
import app.tools.dao.ValidatorFieldUpdater
import app.tools.dao.ValidatorSetStore
import quaveren.FieldUpdateMapper
import io.reactivex.Completable
class CallMapper(
    private val factory: TemplateDataSource,
    private val fieldUpdateMapper: FieldUpdateMapper,
    private val documentValidatorStore: DocumentValidatorStore,
    private val validatorFieldUpdater: ValidatorFieldUpdater,
    private val textValidatorStore: TextValidatorStore,
    private val fieldTemplateStore: FieldTemplateStore,
    private val validatorSetStore: ValidatorSetStore,
    private val spreadMapper: ValidatorBatchRemover
) : EntityMapper() {

    /**
     * Passes the id and new name straight to the template source with no conversion.
     */
    fun mapRename(id: String, name: String): Completable = factory.renameTemplate(id, name)

    /**
     * Each ArgSpec becomes one field update, in list order, and all of them go in a single
     * saveTemplates call. An empty list makes that call with no arguments.
     */
    fun mapAll(items: List<ArgSpec>): Completable =
        factory.saveTemplates(*items.map { fieldUpdateMapper.toFieldUpdate(it.callable, it.name, it.index) }.toTypedArray())

    /**
     * The templates are saved first, and the reorder is chained after them with andThen(saved). Labels
     * and values become parallel lists at the same positions, e.g. [(1,"x"),(3,"y")] give
     * ["x","y"] and [1,3].
     */
    fun mapWithNames(targets: List<NamedIndex>, items: List<ArgSpec>): Completable {
        val saved = factory.saveTemplates(*items.map { fieldUpdateMapper.toFieldUpdate(it.callable, it.name, it.index) }.toTypedArray())
        // Because of andThen, saved is subscribed only after the reorder completes. An error from
        // the reorder ends the chain before saved runs.
        return factory.reorderTemplates(targets.map { it.label }, targets.map { it.value }).andThen(saved)
    }

    /**
     * Single-tool form of mapAll. It sends one update built from the tool, name and index.
     */
    override fun wrapEntity(entity: Tool<*>, name: String, index: Int): Completable =
        factory.saveTemplates(fieldUpdateMapper.toFieldUpdate(entity, name, index))

    override fun mapBook(entity: AttachmentTool, name: String, type: String): Completable =
        documentValidatorStore.saveValidator(fieldUpdateMapper.toAttachmentUpdate(entity, name, type))

    /**
     * No tool is passed in, so the checkbox update is built from name and type alone.
     */
    override fun mapLabel(name: String, type: String): Completable =
        validatorFieldUpdater.saveValidatorField(fieldUpdateMapper.toCheckboxUpdate(name, type))

    /**
     * The radio update is saved as a validator set, followed through andThen by one deleteValidators
     * call that receives an update for every item.
     */
    override fun mapNote(entity: RadioGroupTool, name: String, type: String): Completable =
        validatorSetStore.saveValidatorSet(fieldUpdateMapper.toRadioUpdate(entity, name, type))
            .andThen(spreadMapper.deleteValidators(*fieldUpdateMapper.toOptionUpdates(entity.items, name, type).toTypedArray()))

    override fun mapLink(entity: SignatureTool, name: String, type: String): Completable =
        fieldTemplateStore.saveFieldTemplate(fieldUpdateMapper.toSignUpdate(entity, name, type))

    override fun mapAttachment(entity: TextTool, name: String, type: String): Completable =
        textValidatorStore.saveTextValidator(fieldUpdateMapper.toTextUpdate(entity, name, type))

    /**
     * Pairs a tool with the name and index that mapAll and mapWithNames hand to toFieldUpdate.
     */
    class ArgSpec(val callable: Tool<*>, val name: String, val index: Int)
    /**
     * value goes into the reorder's second list, and label goes into its first.
     */
    class NamedIndex(val value: Int, val label: String)
}
