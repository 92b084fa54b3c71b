/*
 * Produces a 32-bit hash of a byte range: four-byte words are mixed in first, then the leftover
 * bytes and the length; equal input and seed give equal results.
 */
package app.hashing

/**
 * MurmurHash3, x86 32-bit variant.
 */
object Hashing {
    private const val C1 = -0x3361d2af
    private const val C2 = 0x1b873593

    /**
     * Hashes the first [length] bytes of [data] with [seed].
     */
    @JvmStatic
    fun hash32(data: ByteArray, length: Int, seed: Int): Int {
        var h = seed
        // For length 7, bytes 0 to 3 form one block and bytes 4 to 6 form the tail; length must
        // not exceed data.size.
        val blocks = length / 4
        for (i in 0 until blocks) {
            val offset = i * 4
            // Bytes are read little-endian, and the and 0xff masks keep negative bytes from
            // sign-extending.
            var k = (data[offset].toInt() and 0xff) or
                    ((data[offset + 1].toInt() and 0xff) shl 8) or
                    ((data[offset + 2].toInt() and 0xff) shl 16) or
                    ((data[offset + 3].toInt() and 0xff) shl 24)
            k *= C1
            k = Integer.rotateLeft(k, 15)
            k *= C2
            h = h xor k
            h = Integer.rotateLeft(h, 13)
            h = h * 5 + -0x19ab949c
        }
        val tail = blocks * 4
        var k = 0
        val rest = length and 3
        // The checks cascade, so rest 3 passes all three and XORs in every tail byte before the
        // single mixing step.
        if (rest == 3) k = k xor ((data[tail + 2].toInt() and 0xff) shl 16)
        if (rest >= 2) k = k xor ((data[tail + 1].toInt() and 0xff) shl 8)
        if (rest >= 1) {
            k = k xor (data[tail].toInt() and 0xff)
            k *= C1
            k = Integer.rotateLeft(k, 15)
            k *= C2
            h = h xor k
        }
        h = h xor length
        h = h xor (h ushr 16)
        h *= -0x7a143595
        h = h xor (h ushr 13)
        h *= -0x3d4d51cb
        h = h xor (h ushr 16)
        return h
    }
}
