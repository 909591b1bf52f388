/*
 * Creates scratch files in the app cache and copies streams or raw resources into them, reporting
 * success as a boolean.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.os.Process
import java.io.File
import java.io.IOException
import java.io.InputStream

object FontFileUtils {
    // A newly created, uniquely named file in the cache folder, or null when none could be created.
    @JvmStatic
    fun getTempFile(context: Context): File? {
        // The pid and tid in the prefix, plus up to 100 numbered tries, keep concurrent callers
        // apart. createNewFile returns false for an existing name, so a taken name moves on to the
        // next number.
        val prefix = ".font${Process.myPid()}-${Process.myTid()}-"
        return (0 until 100).asSequence().map { File(context.cacheDir, prefix + it) }
            .firstOrNull { runCatching { it.createNewFile() }.getOrDefault(false) }
    }

    @JvmStatic
    fun copyToFile(file: File, resources: Resources, id: Int): Boolean = copyToFile(file, resources.openRawResource(id))

    @JvmStatic
    fun copyToFile(file: File, input: InputStream): Boolean = try {
        // Both streams are closed. Only IOException becomes false; any other exception propagates
        // to the caller.
        input.use { file.outputStream().use(it::copyTo) }
        true
    } catch (e: IOException) {
        false
    }
}
