/*
 * Two font choices, Default or Custom, that carry no data.
 */
package app.signature2

sealed class FontChoice {
    object Default : FontChoice()

    object Custom : FontChoice()
}
