/*
 * Tests a size for data-class equality with Size.UNDEFINED, so both sides must be Undefined.
 */
package app.size

internal val Size.isUndefined: Boolean
get() = this == Size.UNDEFINED
