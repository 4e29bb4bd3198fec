// Stand-in for the Sliding Tutorial library (com.cleveroad:slidingtutorial, not served): gives the options of the page at a position.
package com.cleveroad.slidingtutorial

fun interface TutorialPageOptionsProvider {
    fun provide(position: Int): PageOptions
}
