/*
 * Declares adding any number of radio item entities as one Completable.
 */
package app.fields.dao

import app.field.entity.RadioItemFieldPersistentEntity
import io.reactivex.Completable

interface BatchAdder {

    fun add(vararg entities: RadioItemFieldPersistentEntity): Completable
}
