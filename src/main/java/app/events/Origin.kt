/*
 * Fixes six origins as singletons; each label is passed to the base constructor, so callers cannot
 * supply another.
 */
package app.events

sealed class Origin(val value: String) {
    object CameraOrigin : Origin("camera")
    object LoadFromCloudOrigin : Origin("load_from_cloud")
    object CreateFolderOrigin : Origin("create_folder")
    object GalleryOrigin : Origin("gallery")
    object MakeTemplateOrigin : Origin("make_template")
    object SampleDocumentOrigin : Origin("sample_document")
}
