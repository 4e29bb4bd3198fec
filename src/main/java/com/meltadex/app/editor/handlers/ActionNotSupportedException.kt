/*
 * Exception naming an action descriptor the current state cannot handle.
 */
package com.meltadex.app.editor.handlers

import app.picker.ActionDescriptor

class ActionNotSupportedException(actionDescriptor: ActionDescriptor) : Exception("Selected action: $actionDescriptor not supported in this state")
