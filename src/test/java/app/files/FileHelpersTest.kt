/*
 * Checks the path helpers on java.io.File for rooted paths, resolving and extension stripping, and
 * the closeFinally helper that closes a resource after a block.
 */
package app.files

import java.io.Closeable
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FileHelpersTest {

    @Test
    fun rootsAndResolve() {
        assertTrue(File("/data/app").isRooted())
        // A drive letter alone, a drive with a path and a double-slash share path all count as
        // rooted.
        assertTrue(File("C:").isRooted())
        assertTrue(File("C:/x").isRooted())
        assertTrue(File("//srv/share/x").isRooted())
        assertFalse(File("cache/img").isRooted())

        val abs = File("/tmp/x")
        // Resolving an absolute path returns that same object, and an empty base yields the bare
        // child.
        assertSame(abs, File("base").resolve(abs))
        assertEquals(File("base/img/a.png"), File("base").resolve("img/a.png"))
        assertEquals(File("/a.png"), File("/").resolve("a.png"))
        assertEquals(File("a.png"), File("").resolve("a.png"))
        // Only the last extension is removed, and a name without a dot comes back whole.
        assertEquals("a.tar", File("dir/a.tar.gz").nameWithoutExtension())
        assertEquals("README", File("dir/README").nameWithoutExtension())
    }

    @Test
    fun closeFinallyKeepsTheFirstFailure() {
        val failing = Closeable { throw IOException("close") }
        closeFinally(null, null)

        val cause = IllegalStateException("block")
        closeFinally(failing, cause)
        // When a block failure is given, the close failure is added to it as suppressed and not
        // thrown; without one, it is thrown.
        assertEquals("close", cause.suppressed.single().message)

        val thrown = runCatching { closeFinally(failing, null) }.exceptionOrNull()
        assertEquals("close", thrown?.message)
    }
}
