package app.bloomfilter

/**
 * A Bloom filter of [size] bits packed eight to a byte, least significant bit first, probed
 * [hashCount] times per element.
 */
class BloomFilter(val hashCount: Int, val size: Long, val bits: ByteArray) {

    companion object {
        /**
         * Reads an int as an unsigned 32-bit value, e.g. -1 becomes 4294967295.
         */
        @JvmStatic
        fun toUnsignedLong(value: Int): Long = value.toLong() and 0xffffffffL

        @JvmStatic
        fun from(data: BloomFilterData): BloomFilter = BloomFilter(data.hashCount, data.size, data.bits)
    }
}
