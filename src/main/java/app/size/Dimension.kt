/*
 * Models one image dimension as either a positive pixel count or an undefined value; Pixels
 * compares by its count, while Undefined is one shared object.
 */
package app.size

import androidx.annotation.Px

sealed class Dimension {

    class Pixels(@Px val px: Int) : Dimension() {
        init {
            // Zero or negative counts throw IllegalArgumentException here.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Pixels) return false
            return px == other.px
        }

        override fun hashCode(): Int {
            return px.hashCode()
        }

        override fun toString(): String {
            return px.toString()
        }
    }

    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }
}
