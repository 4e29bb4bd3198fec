/*
 * Multiplies an integer dimension by a fixed 1.17, so 100 becomes 117.0.
 */
package app.documents4

object PageScaler {
    fun scaleDimension(dimension: Int): Float =
        dimension * 1.17f

}
