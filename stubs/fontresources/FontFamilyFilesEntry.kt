// Stand-in for AndroidX FontResourcesParserCompat's FontFamilyFilesResourceEntry and FontFileResourceEntry.
package fontresources

class FontFileEntry(val fileName: String, val weight: Int, val italic: Boolean, val resourceId: Int)

class FontFamilyFilesEntry(val entries: Array<FontFileEntry>)
