/*
 * Play feature modules by install name, each listing the modules that collectModules installs
 * alongside it.
 */
package app.modules

enum class SplitModule(
    val moduleName: String,
    val dependencies: List<SplitModule> = emptyList()
) {
    OPENCV_UTILS_PROVIDER("opencv_utils_provider"),
    DOCUMENT_SCANNER("document_scanning", listOf(OPENCV_UTILS_PROVIDER))
}
