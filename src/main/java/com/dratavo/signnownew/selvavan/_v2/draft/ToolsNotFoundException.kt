/*
 * Internal exception with a fixed message and no constructor parameters.
 */
package com.dratavo.signnownew.selvavan._v2.draft

internal class ToolsNotFoundException : Exception("No tools in draft found")
