/*
 * Builds typefaces either from a resource font family or from an array of font infos, picking an
 * entry with findBestFont each time. It keeps the last load result and the last error reported to
 * it.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import fontresources.FontFamilyFilesEntry
import fonts.FontInfo
import loader.LoadResult

// The concrete provider the font code creates: it picks the best font and loads it through a temp file.
class BasicTypefaceProvider : TypefaceProvider() {
    var loaded: LoadResult? = null
    var error: Throwable? = null

    override fun createFromFontFamily(context: Context, familyEntry: FontFamilyFilesEntry, resources: Resources, style: Int): Typeface? {
        val fonts = familyEntry.entries.map { FontInfo(null, it.weight, it.italic) }.toTypedArray()
        // Fonts are built in the same order as the entries, so the chosen FontInfo's position in
        // that array picks the matching resource entry; if no font is chosen, the method returns
        // null.
        val entry = familyEntry.entries[fonts.indexOf(findBestFont(fonts, style) ?: return null)]
        return createFromResourcesFontFile(context, resources, entry.resourceId, entry.fileName, style)
    }

    override fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
        val font = findBestFont(fonts, style) ?: return null
        val file = FontFileUtils.getTempFile(context) ?: return null
        try {
            // A missing temp file, URI or stream gives null. The finally block deletes the temp
            // file on every path, after Typeface.createFromFile has already read it.
            val input = context.contentResolver.openInputStream(font.uri ?: return null) ?: return null
            return if (FontFileUtils.copyToFile(file, input)) Typeface.createFromFile(file.path) else null
        } catch (e: Exception) {
            return null
        } finally {
            file.delete()
        }
    }

    override fun onError(throwable: Throwable) {
        error = throwable
    }

    override fun onTypefaceLoaded(result: LoadResult) {
        loaded = result
    }
}
