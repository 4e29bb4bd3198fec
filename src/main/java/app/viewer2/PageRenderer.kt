/*
 * A contract for rendering a page number into an Observable of a bitmap that may be null.
 */
package app.viewer2

import android.graphics.Bitmap
import io.reactivex.Observable

public interface PageRenderer {

    public fun renderPage(page: Int): Observable<Bitmap?>
}
