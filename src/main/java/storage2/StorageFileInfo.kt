package storage2

import java.io.File

/**
 * This is a meta data model for staged files.
 */
data class StorageFileInfo(
        val file: File,
        val baseFile: File,
        val title: String
) {

    /**
     * Indicates either the file is successfully cached or not.
     */
    var cached: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (super.equals(other)) {
            true
        } else {
            // Files and base files are compared crosswise, so either one may match either one of the other
            val (file, baseFile) = other as? StorageFileInfo
                    ?: return false
            // Any one prefix match counts, so this equality is not transitive.
            pathsMatch(this.file, file)
                    || pathsMatch(this.baseFile, baseFile)
                    || pathsMatch(this.file, baseFile)
                    || pathsMatch(this.baseFile, file)
        }
    }

    /**
     * Equality matches paths by prefix and crosswise, so no path-derived value is shared by all
     * equal objects; a single hash value keeps equal objects in the same hash bucket.
     */
    override fun hashCode(): Int {
        return StorageFileInfo::class.hashCode()
    }

    companion object {
        /**
         * Plain string prefix match: "/a/b" matches "/a/bc", and a path matches any of its
         * ancestors.
         */
        fun pathsMatch(a: File, b: File): Boolean {
            if (a == b) {
                return true
            }
            if (a.absolutePath.startsWith(b.absolutePath)) {
                return true
            }
            return b.absolutePath.startsWith(a.absolutePath)
        }
    }
}
