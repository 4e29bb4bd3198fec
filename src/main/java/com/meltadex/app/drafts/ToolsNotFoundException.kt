/*
 * Exception with a fixed message, for a draft that holds no tools.
 */
package com.meltadex.app.drafts

class ToolsNotFoundException : Exception("No tools in draft found")
