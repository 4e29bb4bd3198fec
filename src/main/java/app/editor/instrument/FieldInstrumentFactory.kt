/*
 * Turns a FieldKind into a ready-made Instrument for placing a new form field. create builds a
 * creation spec from the current ZoomStateHolder snapshot, hands it to FieldCreator.createField,
 * then picks a field view class by kind, binds the returned field to it in EDIT mode and wraps the
 * view with the field's device-metrics size. Every step runs inside one Single, so nothing happens
 * until it is subscribed, and a failure at any step arrives as onError.
 */
package app.editor.instrument

import android.content.Context
import android.util.Size
import app.document.draft.FieldKind
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.RadioItem
import app.editor.field.toSize
import app.editor.field_views.AttachmentFieldView
import app.editor.field_views.CalculatedFieldView
import app.editor.field_views.CheckmarkFieldView
import app.editor.field_views.DropdownFieldView
import app.editor.field_views.RadioFieldView
import app.editor.field_views.SignatureOrStampFieldView
import app.editor.field_views.TextFieldView
import app.editor.geometry.ClickedPoint
import app.editor.geometry.ScaleFactor
import app.fieldmodel.FieldLayout
import app.folders3.DocumentId
import editor.feature.EditorMode
import editor.fields.FieldCreator
import model.EditorDataState
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.FormulaField
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.TextField
import io.reactivex.Single
import os.ZoomStateHolder

class FieldInstrumentFactory(
    private val fieldFactory: FieldCreator
) {
    /**
     * The when has no else branch and its value is the map result, so it must cover every
     * FieldKind; TEXT and DATE share the text view, and SIGNATURE, INITIALS and STAMP share the
     * signature-or-stamp view.
     */
    fun create(context: Context, kind: FieldKind): Single<CreatedInstrument> {
        // fromCallable defers reading the zoom state to subscription time, so the spec reflects
        // the zoom at that moment rather than when create was called.
        return Single.fromCallable { buildFactoryParams(kind) }
            .flatMap(fieldFactory::createField)
            .map { field ->
                when (kind) {
                    FieldKind.TEXT,
                    FieldKind.DATE -> createTextView(context, field)

                    FieldKind.SIGNATURE,
                    FieldKind.INITIALS,
                    FieldKind.STAMP -> createSignatureView(context, field)

                    FieldKind.CHECKMARK -> createCheckmarkView(context, field)

                    FieldKind.RADIOGROUP -> createRadioGroupView(context, field)

                    FieldKind.DROPDOWN -> createDropdownView(context, field)

                    FieldKind.FORMULA -> createFormulaView(context, field)

                    FieldKind.ATTACHMENT -> createAttachmentView(context, field)
                }
            }
    }

    /**
     * Places the new field at the page origin: the ClickedPoint is (0, 0) with the current scale
     * factor and page index. With no zoom state it falls back to scale 1×1, page 0 and a 0×0 page
     * size, so a DATE request with nothing open yields a spec for page 0 at the origin with
     * Size(0, 0).
     */
    private fun buildFactoryParams(
        kind: FieldKind
    ): FieldCreator.FieldSpec {
        val zoomState = ZoomStateHolder.current()
        // The zoom state's document id goes into the spec as its first argument, unwrapped again
        // through DocumentId.value.
        val fieldId = DocumentId(zoomState?.documentId ?: "")
        val scaleFactor = zoomState?.scaleFactor ?: ScaleFactor(1f, 1f)
        val pageIndex = zoomState?.pageIndex ?: 0
        val pageDeviceSize = zoomState?.size ?: Size(0, 0)
        val config = FieldLayout.ElementLayout(ClickedPoint(0f, 0f, scaleFactor, pageIndex))
        return FieldCreator.FieldSpec(fieldId.value, config, kind, pageDeviceSize)
    }

    /**
     * Each create*View helper follows one pattern: build the view from the context, bind the field
     * in EDIT mode and report the field's deviceMetrics, converted with toSize, as the instrument
     * size, leaving isReadOnly at its default of false.
     */
    private fun createTextView(context: Context, field: Field<*>): CreatedInstrument {
        val view = TextFieldView(context).apply {
            // Bound in EDIT mode, whatever the actual document.
            bind(EditorDataState(field as Field<TextField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    private fun createSignatureView(context: Context, field: Field<*>): CreatedInstrument {
        val view = SignatureOrStampFieldView(context).apply {
            // Casts such as this one to a concrete Field type are unchecked because of generic
            // erasure, so they rely on createField returning the field type that matches kind.
            bind(EditorDataState(field as Field<SignatureField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    private fun createCheckmarkView(context: Context, field: Field<*>): CreatedInstrument {
        val view = CheckmarkFieldView(context).apply {
            bind(EditorDataState(field as Field<CheckmarkField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    /**
     * Radio groups are bound through bindElement rather than bind: it takes a PageElement that
     * wraps the field at page index 0 in EDIT mode, plus a single RadioItem that reuses the
     * field's own position.
     */
    private fun createRadioGroupView(context: Context, field: Field<*>): CreatedInstrument {
        val view = RadioFieldView(context).apply {
            val radioItem = RadioItem("", field.position, "", false)
            bindElement(PageElement(DocumentId(""), 0, field as Field<RadioGroupField>, EditorMode.EDIT), radioItem)
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    private fun createDropdownView(context: Context, field: Field<*>): CreatedInstrument {
        val view = DropdownFieldView(context).apply {
            bind(EditorDataState(field as Field<DropdownField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    private fun createFormulaView(context: Context, field: Field<*>): CreatedInstrument {
        val view = CalculatedFieldView(context).apply {
            bind(EditorDataState(field as Field<FormulaField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    private fun createAttachmentView(context: Context, field: Field<*>): CreatedInstrument {
        val view = AttachmentFieldView(context).apply {
            bind(EditorDataState(field as Field<AttachmentField>, EditorMode.EDIT))
        }
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }
}
