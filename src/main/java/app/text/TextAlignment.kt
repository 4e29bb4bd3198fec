package app.text

/**
 * The three horizontal alignments that SetAlign can carry.
 */
enum class TextAlignment(){
    LEFT ,CENTER, RIGHT
}
