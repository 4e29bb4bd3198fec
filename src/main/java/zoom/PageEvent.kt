package zoom

/**
 * The direction of a page swipe that a page may allow or refuse.
 */
enum class PageEvent {
    LEFT,
    RIGHT
}
