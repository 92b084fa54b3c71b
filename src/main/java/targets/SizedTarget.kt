package targets

import com.bumptech.glide.request.target.CustomTarget

/**
 * A Glide target that loads its resource square, size by size pixels.
 */
abstract class SizedTarget<T : Any>(size: Int) : CustomTarget<T>(size, size)
