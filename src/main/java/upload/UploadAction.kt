package upload

/**
 * The ways to upload a new document: the upload actions of the app's action sheets, whose
 * LOAD_FROM_GALLERY and CAMERA the upload sheet offers and the documents page dispatches on.
 */
typealias UploadAction = com.meltadex.app.actions.SheetAction
