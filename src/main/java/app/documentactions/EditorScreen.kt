package app.documentactions

import app.analytics.DeliveryChannel
import app.document4.DocumentAction
import document.actions.ActionItem
import app.editor.field.Tool
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.folders3.DocumentId
import app.render.RenderAction
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem

/**
 * UI interface for the editor.
 */
interface EditorScreen {

    fun onElementRemoved(pageElement: PageElement<*>)

    fun updateTextTool(pageElement: PageElement<Tool<TextTool>>)

    fun onRender(renderAction: RenderAction)

    fun onCancel()

    fun onReset()

    fun onDelete()

    fun onDone()

    fun onDismiss()

    fun onBackPressed()

    fun onCompleted()

    fun onRefresh()

    fun showError(message: String)

    fun onDocumentsSelected(docs: List<DocumentId>)

    fun onNamedValue(key: String, value: String)

    fun onTextChanged(text: String)

    fun onItemClicked(item: ActionItem)

    fun onInstrumentBarSelected(item: InstrumentBarItem)

    fun onDeliveryChannelSelected(deliveryChannel: DeliveryChannel)

    fun onElementChanged(pageElement: PageElement<*>)

    /**
     * Delivery selection that also carries a string key, unlike onDeliveryChannelSelected.
     */
    fun onDeliveryChosen(deliveryChannel: DeliveryChannel, key: String)

    fun onElementSelected(pageElement: PageElement<*>)

    /**
     * Accepts only elements whose payload is an Instrument, unlike onElementChanged, which accepts
     * any element.
     */
    fun onInstrumentChanged(pageElement: PageElement<out Instrument>)

    fun onInstrumentSelected(pageElement: PageElement<out Instrument>)

    fun onActionSelected(subtype: DocumentAction.DocumentActionSubtype)

    fun onInstrumentBarItemClicked(item: InstrumentBarItem)
}
