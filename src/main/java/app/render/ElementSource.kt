/*
 * Wraps a PageElement so that callers can tell element kinds apart by subclass. TypedSource keeps
 * the element's exact instrument type. ImageSource and VideoSource hold a radio-group field
 * element or tool element together with a RadioItem.
 */
package app.render

import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.Tool

sealed class ElementSource(open val source: PageElement<out Instrument>) {

    class TypedSource<I : Instrument>(
        private val flow: PageElement<I>
    ) : ElementSource(flow) {

        /**
         * Overrides the inherited source with the same object but a narrower type, so callers get
         * PageElement<I> without casting.
         */
        override val source: PageElement<I>
            get() = flow
    }

    class ImageSource(
        private val flow: PageElement<Field<RadioGroupField>>,
        val config: RadioItem
    ) : ElementSource(flow) {

        override val source: PageElement<Field<RadioGroupField>>
            get() = flow
    }

    class VideoSource(
        private val flow: PageElement<Tool<RadioGroupTool>>,
        val config: RadioItem
    ) : ElementSource(flow) {
        override val source: PageElement<Tool<RadioGroupTool>>
            get() = flow
    }
}
