/*
 * Defines the analytics events for adding, deleting and setting defaults for accounts and editors
 * as ten single-string value classes under one sealed interface. Each class exposes its event
 * string through ValueProvider's value, and calling its constructor with no arguments gives the
 * preset string.
 */
package app.events

import app.analytics.ValueProvider
import kotlin.jvm.JvmInline

/**
 * Because the interface is sealed, every implementation lives here, so a when over
 * AccountEditorEvent is exhaustive. The events come in account and editor pairs for the upload,
 * type, draw, delete and default actions.
 */
sealed interface AccountEditorEvent : ValueProvider {
    /**
     * Because these are inline value classes, the String is usually passed unboxed, but it is
     * boxed when used as AccountEditorEvent or ValueProvider.
     */
    @JvmInline
    value class UploadAccount(override val value: String = "account_added_upload") : AccountEditorEvent

    @JvmInline
    value class UploadEditor(override val value: String = "editor_added_upload") : AccountEditorEvent

    @JvmInline
    value class TypeAccount(override val value: String = "account_added_type") : AccountEditorEvent

    @JvmInline
    value class TypeEditor(override val value: String = "editor_added_type") : AccountEditorEvent

    @JvmInline
    value class DrawAccount(override val value: String = "account_added_draw") : AccountEditorEvent

    @JvmInline
    value class DrawEditor(override val value: String = "editor_added_draw") : AccountEditorEvent

    @JvmInline
    value class DeletedAccount(override val value: String = "account_deleted") : AccountEditorEvent

    @JvmInline
    value class DeletedEditor(override val value: String = "editor_deleted") : AccountEditorEvent

    @JvmInline
    value class DefaultAccount(override val value: String = "account_default_set") : AccountEditorEvent

    @JvmInline
    value class DefaultEditor(override val value: String = "editor_default_set") : AccountEditorEvent
}
