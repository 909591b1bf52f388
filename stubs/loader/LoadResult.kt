// Stand-in for a font loader's success value.
package loader

import android.graphics.Typeface

class LoadResult(val typeface: Typeface?)
