/*
 * Exposes support data as an RxJava Observable for subscribers.
 */
package support

import io.reactivex.Observable

interface SupportDataSource {
    val supportData: Observable<SupportData>
}
