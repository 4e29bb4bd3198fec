package documents

/**
 * The service module builds the logout manager under this name; the types below are its
 * dependencies under the names the module gives them.
 */
typealias UploadService = app.document7.LogoutManager
