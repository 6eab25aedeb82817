/*
 * Pairs a width and a height; UNDEFINED leaves both sides unset.
 */
package app.size

data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        val UNDEFINED = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
