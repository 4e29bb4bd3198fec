/*
 * Entry points for empty persistent collections; each call hands back the empty instance its
 * implementation supplies.
 */
package app.collections

import app.collections.list.emptyPersistentList
import app.collections.map.PersistentMapImpl
import app.collections.set.PersistentSetImpl

fun <K : Any, V : Any> persistentMapOf(): PersistentMap<K, V> = PersistentMapImpl.empty<K, V>()

fun <E : Any> persistentListOf(): PersistentList<E> = emptyPersistentList<E>()

fun <E : Any> persistentSetOf(): PersistentSet<E> = PersistentSetImpl.empty<E>()
