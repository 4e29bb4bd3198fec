/*
 * The three loading states: loading, loaded, or not loaded.
 */
package app.documents

enum class LoadState {
    LOADING,
    LOADED,
    NOT_LOADED
}
