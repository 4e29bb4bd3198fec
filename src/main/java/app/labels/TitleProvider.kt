package app.labels

/**
 * A screen that names its own title by a string resource.
 */
interface TitleProvider {
    fun getTitleRes(): Int
}
