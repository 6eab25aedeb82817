package app.files

import java.io.File

private fun getRootLength(path: String): Int {
    val slash = path.indexOf(File.separatorChar)
    return when {
        slash == 0 -> if (path.length > 1 && path[1] == File.separatorChar) {
            // UNC
            val nextSlash = path.indexOf(File.separatorChar, startIndex = 2)
            if (nextSlash >= 0) {
                val nextNextSlash = path.indexOf(File.separatorChar, startIndex = nextSlash + 1)
                // With '/' as separator, "//srv/sh/x" has root length 9, which covers "//srv/sh/".
                if (nextNextSlash >= 0) nextNextSlash + 1 else path.length
            } else {
                // Without a slash after the server name, only the leading separator counts as
                // root.
                1
            }
        } else {
            1
        }

        // A drive prefix such as "C:\x" gives 3.
        slash > 0 -> if (path[slash - 1] == ':') slash + 1 else 0
        // A bare drive such as "C:" is entirely root.
        slash == -1 -> if (path.endsWith(':')) path.length else 0
        else -> 0
    }
}

/**
 * Returns `true` if this path is absolute within the system (Unixes-like or Windows).
 */
public fun File.isRooted(): Boolean = getRootLength(path) > 0

/**
 * Resolves the given [relative] path against this path.
 */
public fun File.resolve(relative: File): File {
    if (relative.isRooted()) {
        return relative
    }

    val baseName = toString()

    // Skips the separator when the base is empty or already ends in one.
    if (baseName.isEmpty() || baseName.endsWith(File.separatorChar)) {
        return File(baseName + relative)
    }

    return File(baseName + File.separatorChar + relative)
}

/**
 * Resolves the given [relative] path against this path.
 */
public fun File.resolve(relative: String): File = resolve(File(relative))
