/*
 * Single-method interface, usable as a lambda, that saves one checkmark-tool entity and signals
 * completion through a Completable.
 */
package app.tools.dao

import app.tool.CheckmarkToolTemporaryEntity
import io.reactivex.Completable

fun interface ValidatorFieldUpdater {
  fun saveValidatorField(field: CheckmarkToolTemporaryEntity): Completable
}
