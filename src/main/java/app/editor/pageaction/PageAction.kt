/*
 * Models two page interactions: a plain click, or an item click carrying a title, point, tool type
 * and page size.
 */
package app.editor.pageaction

import android.util.Size
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import app.editor.geometry.ClickedPoint

sealed interface PageAction {
    data object SimplePageClick : PageAction
    class PageItem(val title: String, val source: ClickedPoint, val tool: InstrumentBarItem.ItemType, val pageSize: Size) : PageAction
}
