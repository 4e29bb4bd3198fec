// Stand-in for com.microsoft.graph:microsoft-graph-core (not in the build): request option.
package com.microsoft.graph.options

open class Option(val name: String, val value: Any?)
