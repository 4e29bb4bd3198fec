/*
 * Declares three ways to build a CommonPath: from absolute, relative or blueprint strings.
 */
package app.path

interface PathFactory {
    fun fromAbsolute(path: String): CommonPath
    fun fromRelative(path: String): CommonPath
    fun fromBlueprint(path: String): CommonPath
}
