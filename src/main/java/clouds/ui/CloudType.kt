/*
 * Cloud providers; CloudActivity reads one from its intent to choose an interactor.
 */
package clouds.ui

enum class CloudType { BOX, DROPBOX, GOOGLE_DRIVE, ONEDRIVE }
