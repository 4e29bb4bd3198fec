package app.route2

/** A parameter that a route hands to the screen it opens (held by document.actions.ParamHolder). */
interface Param
