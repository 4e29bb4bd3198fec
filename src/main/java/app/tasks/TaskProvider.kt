/*
 * Marker interface that adds nothing to InterceptorProvider and gives it another type name.
 */
package app.tasks

import app.network.auth.InterceptorProvider

interface TaskProvider : InterceptorProvider
