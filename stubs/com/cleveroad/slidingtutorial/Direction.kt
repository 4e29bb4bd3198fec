// Stand-in for the Sliding Tutorial library (com.cleveroad:slidingtutorial, not served): the way a page item moves while the pages are swiped.
package com.cleveroad.slidingtutorial

enum class Direction {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
