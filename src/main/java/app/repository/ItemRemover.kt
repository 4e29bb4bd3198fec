/*
 * Declares removal of any number of radio item tool entities as a Completable.
 */
package app.repository

import app.tool.RadioItemToolPersistentEntity
import io.reactivex.Completable

interface ItemRemover {

    fun removeItems(vararg items: RadioItemToolPersistentEntity): Completable
}
