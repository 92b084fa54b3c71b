package app.bloomfilter

import android.util.Base64
import java.io.InvalidObjectException
import java.nio.ByteBuffer

/**
 * The serialized form of a Bloom filter as the server sends it: Base64 of a big-endian int hash
 * count, a big-endian int size in bits, then the bit bytes.
 */
class BloomFilterData(val hashCount: Int, val size: Long, val bits: ByteArray) {

    companion object {
        private const val HEADER_SIZE = 8

        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun parse(text: String?): BloomFilterData {
            if (text.isNullOrBlank()) {
                throw InvalidObjectException("Empty bloom filter")
            }
            val bytes = try {
                Base64.decode(text.trim(), Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                throw InvalidObjectException("Bloom filter is not Base64: ${e.message}")
            }
            if (bytes.size < HEADER_SIZE) {
                throw InvalidObjectException("Bloom filter header is missing")
            }
            val buffer = ByteBuffer.wrap(bytes)
            val hashCount = buffer.int
            val size = BloomFilter.toUnsignedLong(buffer.int)
            val bits = ByteArray(bytes.size - HEADER_SIZE)
            buffer.get(bits)
            // Every one of the size bits must be backed by a byte, or probes would read past the
            // end.
            if (hashCount <= 0 || size <= 0 || (size + 7) / 8 > bits.size) {
                throw InvalidObjectException("Bloom filter of $size bits and $hashCount hashes does not fit ${bits.size} bytes")
            }
            return BloomFilterData(hashCount, size, bits)
        }
    }
}
