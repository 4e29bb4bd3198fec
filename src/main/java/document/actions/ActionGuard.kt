package document.actions

import app.render.AnnotatedElement
import app.render.ElementProvider
import app.render.ElementWrapper
import app.render.TransformedElement
import app.util2.observableJust
import io.reactivex.Single
import mode.ModeSource
import si.EditorMode

/**
 * A very simple action type filter. Prevents execution of an action that does not belong to the current editor mode.
 */
class ActionGuard(private val modeSource: ModeSource) {
	/**
	 * In element mode, passes the action through only for an ElementWrapper or TransformedElement
	 * on the mode's instrument, or for any AnnotatedElement. Outside element mode, every action
	 * passes.
	 */
	fun filter(provider: ElementProvider, single: Single<ElementResult>): Single<ElementResult> {
		val mode = modeSource.mode
		val result = if (mode is EditorMode.Element) {
			val modeElement = mode.element
			// The instrument id is read for every provider, even those the type checks reject.
			val sameInstrument = provider.element.source.instrumentId == modeElement.instrumentId
			val elementWrapper = provider is ElementWrapper && sameInstrument
			val transformedElement = provider is TransformedElement && sameInstrument
			val annotatedElement = provider is AnnotatedElement
			if (!elementWrapper && !transformedElement && !annotatedElement) {
				// A rejected action emits a none result in place of the original source.
				observableJust<ElementResult>(FieldResult.create()) // Prohibit action
			} else single
		} else single
		return result
	}
}
