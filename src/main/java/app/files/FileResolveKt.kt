package app.files

import java.io.File

/**
 * Returns the substring before the last occurrence of a dot `.` in the file name.
 */
public fun File.nameWithoutExtension(): String = name.substringBeforeLast('.', "")
