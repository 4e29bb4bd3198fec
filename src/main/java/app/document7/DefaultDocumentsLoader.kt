/*
 * Declares a loader class with no members beyond what ErrorWrapper provides.
 */
package app.document7

import app.errors2.ErrorWrapper

class DefaultDocumentsLoader() : ErrorWrapper()
