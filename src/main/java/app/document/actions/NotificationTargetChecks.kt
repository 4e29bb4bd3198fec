/*
 * Returns true only for TypedNamedTarget, TypedTarget or DeepLinkTarget, whatever their type
 * values.
 */
package app.document.actions

fun isTypedOrDeepLink(target: NotificationTarget): Boolean {
    return target is NotificationTarget.TypedNamedTarget ||
        target is NotificationTarget.TypedTarget ||
        target is NotificationTarget.DeepLinkTarget
}
