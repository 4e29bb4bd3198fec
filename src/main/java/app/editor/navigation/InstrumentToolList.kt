package app.editor.navigation

import app.document.draft.FieldKind
import app.document.draft.FieldType2
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import com.meltadex.app.editor.view.instrument_bar.PendingLinkStore
import app.navigation.Text2
import com.meltadex.android.R
import flags.DateFieldFlag
import color.ColorValue

/**
 * This class holds the tool sets for the instrument bar. Every item it builds uses Placement.Free.
 */
class InstrumentToolList {

    /**
     * There are six fixed tools, built once per instance from static field types. They all use the
     * same surface tint and outline border, which do not depend on any field name.
     */
    private val tools: List<InstrumentBarItem> = listOf(
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.SignatureType), InstrumentBarItem.Placement.Free, R.drawable.ic_sign,
            Text2.StringRes(R.string.instrument_tool_signature), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.InitialsType), InstrumentBarItem.Placement.Free, R.drawable.ic_initials,
            Text2.StringRes(R.string.instrument_tool_initials), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.TextType), InstrumentBarItem.Placement.Free, R.drawable.ic_text,
            Text2.StringRes(R.string.instrument_tool_text), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.CheckmarkType), InstrumentBarItem.Placement.Free, R.drawable.ic_checkmark,
            Text2.StringRes(R.string.instrument_tool_checkbox), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.DateType), InstrumentBarItem.Placement.Free, R.drawable.ic_calendar,
            Text2.StringRes(R.string.instrument_tool_todays_date), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(PendingLinkStore.staticSource(FieldType2.StampType), InstrumentBarItem.Placement.Free, R.drawable.ic_stamp,
            Text2.StringRes(R.string.instrument_tool_stamp), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor))
    )

    /**
     * There are ten named tools, in this order: signature, initials, text, date, checkbox,
     * attachment, calculated, dropdown, radio and stamp. The name, tint and border are passed
     * unchanged to every item.
     */
    private fun buildFieldTools(name: String, tint: ColorValue, border: ColorValue): List<InstrumentBarItem> = listOf(
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.SIGNATURE, name), InstrumentBarItem.Placement.Free, R.drawable.ic_sign,
            Text2.StringRes(R.string.instrument_field_signature), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.INITIALS, name), InstrumentBarItem.Placement.Free, R.drawable.ic_initials,
            Text2.StringRes(R.string.instrument_field_initials), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.TEXT, name), InstrumentBarItem.Placement.Free, R.drawable.ic_text,
            Text2.StringRes(R.string.instrument_field_text), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.DATE, name), InstrumentBarItem.Placement.Free, R.drawable.ic_calendar,
            Text2.StringRes(R.string.instrument_field_text_date), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.CHECKMARK, name), InstrumentBarItem.Placement.Free, R.drawable.ic_checkmark,
            Text2.StringRes(R.string.instrument_field_checkbox), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.ATTACHMENT, name), InstrumentBarItem.Placement.Free, R.drawable.ic_attachment,
            Text2.StringRes(R.string.instrument_field_attachment), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.FORMULA, name), InstrumentBarItem.Placement.Free, R.drawable.ic_formula,
            Text2.StringRes(R.string.instrument_field_calculated), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.DROPDOWN, name), InstrumentBarItem.Placement.Free, R.drawable.ic_dropdown,
            Text2.StringRes(R.string.instrument_field_dropdown), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.RADIOGROUP, name), InstrumentBarItem.Placement.Free, R.drawable.ic_radio_button,
            Text2.StringRes(R.string.instrument_field_radio), tint, border),
        InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.STAMP, name), InstrumentBarItem.Placement.Free, R.drawable.ic_stamp,
            Text2.StringRes(R.string.instrument_field_stamp), tint, border)
    )

    // With the flag on, the same set is built without the date field
    fun getFieldTools(name: String, tint: ColorValue, border: ColorValue): List<InstrumentBarItem> =
        if (DateFieldFlag.isEnabled()) listOf(
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.SIGNATURE, name), InstrumentBarItem.Placement.Free, R.drawable.ic_sign,
                Text2.StringRes(R.string.instrument_field_signature), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.INITIALS, name), InstrumentBarItem.Placement.Free, R.drawable.ic_initials,
                Text2.StringRes(R.string.instrument_field_initials), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.TEXT, name), InstrumentBarItem.Placement.Free, R.drawable.ic_text,
                Text2.StringRes(R.string.instrument_field_text), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.CHECKMARK, name), InstrumentBarItem.Placement.Free, R.drawable.ic_checkmark,
                Text2.StringRes(R.string.instrument_field_checkbox), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.ATTACHMENT, name), InstrumentBarItem.Placement.Free, R.drawable.ic_attachment,
                Text2.StringRes(R.string.instrument_field_attachment), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.FORMULA, name), InstrumentBarItem.Placement.Free, R.drawable.ic_formula,
                Text2.StringRes(R.string.instrument_field_calculated), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.DROPDOWN, name), InstrumentBarItem.Placement.Free, R.drawable.ic_dropdown,
                Text2.StringRes(R.string.instrument_field_dropdown), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.RADIOGROUP, name), InstrumentBarItem.Placement.Free, R.drawable.ic_radio_button,
                Text2.StringRes(R.string.instrument_field_radio), tint, border),
            InstrumentBarItem(PendingLinkStore.fieldSource(FieldKind.STAMP, name), InstrumentBarItem.Placement.Free, R.drawable.ic_stamp,
                Text2.StringRes(R.string.instrument_field_stamp), tint, border)
        ) else buildFieldTools(name, tint, border)

    /**
     * When hideStamps is true, every tool whose field has StampType metadata is dropped, so five
     * of the six fixed tools remain. Otherwise the shared tools list is returned as is, without a
     * copy.
     */
    fun filterTools(hideStamps: Boolean) = if (hideStamps) tools.filterNot { it.field().metadataType is FieldType2.StampType } else tools

    private companion object {
        /**
         * These two colors are resolved once, when the companion is first used, and are shared by
         * every InstrumentToolList and every item built from the tools list.
         */
        private val onSurfaceColor = ColorValue.resolveAttrColor(com.appsflyer.R.attr.colorOnSurface)
        private val outlineColor = ColorValue.resolveAttrColor(com.appsflyer.R.attr.colorOutline)
    }
}
