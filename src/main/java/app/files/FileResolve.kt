package app.files

import java.io.File

/**
 * Returns the substring before the last occurrence of a dot `.` in the file name, or the whole
 * name when it has none.
 */
public fun File.nameWithoutExtension(): String = name.substringBeforeLast('.')
