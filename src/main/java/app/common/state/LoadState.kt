/*
 * The three phases a load can be in: loaded, not loaded, or loading.
 */
package app.common.state

enum class LoadState {
    LOADED, NOT_LOADED, LOADING
}
