/*
 * Wraps an ActionDescriptor with its own icon and title, and is itself usable as a descriptor.
 */
package com.meltadex.app.actions

import app.navigation.Text2 as Text
import app.picker.ActionDescriptor

class UploadItemContent(override val icon: Int, override val title: Text, val action: ActionDescriptor) :
    ActionDescriptor
