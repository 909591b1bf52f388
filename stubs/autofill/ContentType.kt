// Stand-in for Compose's autofill ContentType and AndroidContentType.
package autofill

interface ContentType

class AndroidContentType(val contentHints: Set<String>) : ContentType
