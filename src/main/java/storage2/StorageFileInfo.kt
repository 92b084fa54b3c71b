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
            // Any one prefix match counts, so this equality is not transitive and can be true for
            // objects whose hashCode differs.
            pathsMatch(this.file, file)
                    || pathsMatch(this.baseFile, baseFile)
                    || pathsMatch(this.file, baseFile)
                    || pathsMatch(this.baseFile, file)
        }
    }

    /**
     * Hashes title and cached too, which equals ignores, so equal objects may land in different
     * hash buckets.
     */
    override fun hashCode(): Int {
        var result = file.hashCode()
        result = result * 31 + baseFile.hashCode()
        result = result * 31 + title.hashCode()
        return result * 31 + cached.hashCode()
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
