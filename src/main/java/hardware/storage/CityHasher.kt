/*
 * Computes a 128-bit hash of a string and returns it as hex text. hash encodes the string as UTF-8
 * and hands the bytes to hash128, which reads them in little-endian 16-byte blocks. Each block is
 * split into two 64-bit keys that mixA and mixB scramble into two running lanes, a and b. Any 1 to
 * 15 leftover bytes are packed into zero-padded keys and mixed the same way. The length is then
 * folded in, and fmix finalizes both lanes. The class holds only two constant seeds and keeps no
 * state between calls.
 */
package hardware.storage

import java.nio.ByteBuffer
import java.nio.ByteOrder

class CityHasher : PreferencesStore {

    /**
     * Fixed multipliers shared by mixA and mixB, applied in opposite order in each so the two
     * lanes are scrambled differently.
     */
    private val seed0 = -8663945395140668459L
    private val seed1 = 5545529020109919103L

    /**
     * Final avalanche step: alternating xor-shifts by 33 and two fixed multiplications spread each
     * input bit across the 64-bit result, with products wrapping on overflow as Long arithmetic
     * does.
     */
    private fun fmix(num: Long): Long {
        var current = num
        current = current xor (current ushr 33)
        current *= -0xae502812aa7333L
        current = current xor (current ushr 33)
        current *= -0x3b314601e57a13adL
        current = current xor (current ushr 33)
        return current
    }

    /**
     * Scrambles the first key of a block for lane a: it multiplies, rotates left by 31, then
     * multiplies again, and every product wraps on overflow.
     */
    private fun mixA(k1: Long): Long {
        return (k1 * seed0).rotateLeft(31) * seed1
    }

    /**
     * Mirror of mixA for lane b, with the seeds swapped and a rotation of 33.
     */
    private fun mixB(k2: Long): Long {
        return (k2 * seed1).rotateLeft(33) * seed0
    }

    /**
     * Returns upper then lower. seed starts both lanes, and size is only folded in at the end, so
     * it is taken as given and not checked against bytes.size.
     */
    private fun hash128(bytes: ByteArray, size: Int, seed: Long): LongArray {
        // Little-endian order makes buffer.long treat byte 0 as the lowest byte, which matches the
        // manual byte assembly in the tail branches.
        val buffer = ByteBuffer.wrap(bytes).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        var a = seed
        var b = seed
        var upper: Long
        var lower: Long
        var temp: Long

        // Each pass consumes exactly 16 bytes. For a 20-byte input the loop runs once and leaves 4
        // bytes, which go to the tail case 4.
        while (buffer.remaining() >= 16) {
            val key1 = buffer.long
            val key2 = buffer.long

            upper = a xor mixA(key1)
            lower = b xor mixB(key2)

            // Each lane's rotated value is added to the other lane before the multiply-add, so
            // lane a and lane b depend on each other.
            temp = upper.rotateLeft(27) + b
            upper = temp * 5 + 1390208809

            temp = lower.rotateLeft(31) + upper
            lower = temp * 5 + 944331445

            a = upper
            b = lower
        }

        // compact moves the unread bytes to index 0, and flip limits the buffer to them. The
        // absolute gets below then address leftover bytes 0 to remaining-1, and buffer.long reads
        // from the start.
        buffer.compact()
        buffer.flip()

        // Mix in the bytes left over after the full 16-byte blocks
        if (buffer.remaining() > 0) {
            var key1 = 0L
            var key2 = 0L

            // remaining is always 1 to 15 here, because the loop stopped below 16 and the if
            // excluded 0, so the else branch cannot run.
            when (val remaining = buffer.remaining()) {
                1 -> key1 = key1 xor ((buffer[0].toLong()) and 0xff)
                2 -> {
                    // and and shl share precedence and group left, so this is (byte and 0xff) shl
                    // 8. The mask stops sign extension: byte 0x80 becomes 0x80 rather than -128,
                    // then 0x8000.
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                3 -> {
                    key1 = key1 xor (buffer[2].toLong() and 0xff shl 16)
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                4 -> {
                    key1 = key1 xor (buffer[3].toLong() and 0xff shl 24)
                    key1 = key1 xor (buffer[2].toLong() and 0xff shl 16)
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                5 -> {
                    key1 = key1 xor (buffer[4].toLong() and 0xff shl 32)
                    key1 = key1 xor (buffer[3].toLong() and 0xff shl 24)
                    key1 = key1 xor (buffer[2].toLong() and 0xff shl 16)
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                6 -> {
                    key1 = key1 xor (buffer[5].toLong() and 0xff shl 40)
                    key1 = key1 xor (buffer[4].toLong() and 0xff shl 32)
                    key1 = key1 xor (buffer[3].toLong() and 0xff shl 24)
                    key1 = key1 xor (buffer[2].toLong() and 0xff shl 16)
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                7 -> {
                    key1 = key1 xor (buffer[6].toLong() and 0xff shl 48)
                    key1 = key1 xor (buffer[5].toLong() and 0xff shl 40)
                    key1 = key1 xor (buffer[4].toLong() and 0xff shl 32)
                    key1 = key1 xor (buffer[3].toLong() and 0xff shl 24)
                    key1 = key1 xor (buffer[2].toLong() and 0xff shl 16)
                    key1 = key1 xor (buffer[1].toLong() and 0xff shl 8)
                    key1 = key1 xor (buffer[0].toLong() and 0xff)
                }

                // Exactly 8 leftover bytes fill key1 through one little-endian read, and key2
                // stays zero.
                8 -> {
                    key1 = buffer.long
                }

                // For 9 to 15 bytes, bytes 8 onward go into key2 by absolute index. buffer.long
                // then reads bytes 0 to 7 into key1, since absolute gets leave the position at 0.
                9 -> {
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                10 -> {
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                11 -> {
                    key2 = key2 xor (buffer[10].toLong() and 0xff shl 16)
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                12 -> {
                    key2 = key2 xor (buffer[11].toLong() and 0xff shl 24)
                    key2 = key2 xor (buffer[10].toLong() and 0xff shl 16)
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                13 -> {
                    key2 = key2 xor (buffer[12].toLong() and 0xff shl 32)
                    key2 = key2 xor (buffer[11].toLong() and 0xff shl 24)
                    key2 = key2 xor (buffer[10].toLong() and 0xff shl 16)
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                14 -> {
                    key2 = key2 xor (buffer[13].toLong() and 0xff shl 40)
                    key2 = key2 xor (buffer[12].toLong() and 0xff shl 32)
                    key2 = key2 xor (buffer[11].toLong() and 0xff shl 24)
                    key2 = key2 xor (buffer[10].toLong() and 0xff shl 16)
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                15 -> {
                    key2 = key2 xor (buffer[14].toLong() and 0xff shl 48)
                    key2 = key2 xor (buffer[13].toLong() and 0xff shl 40)
                    key2 = key2 xor (buffer[12].toLong() and 0xff shl 32)
                    key2 = key2 xor (buffer[11].toLong() and 0xff shl 24)
                    key2 = key2 xor (buffer[10].toLong() and 0xff shl 16)
                    key2 = key2 xor (buffer[9].toLong() and 0xff shl 8)
                    key2 = key2 xor (buffer[8].toLong() and 0xff)
                    key1 = buffer.long
                }

                else -> throw AssertionError("Code should not reach here!")
            }

            upper = a
            lower = b

            // Tail keys are mixed into the lanes without the rotate-and-add step used for full
            // blocks.
            upper = upper xor mixA(key1)
            lower = lower xor mixB(key2)

            a = upper
            b = lower
        }

        // Folds the length into both lanes and then cross-adds them, so lower also absorbs the
        // updated upper.
        upper = a xor size.toLong()
        lower = b xor size.toLong()

        upper += lower
        lower += upper

        // Both lanes are finalized and cross-added again, so each returned long depends on both
        // lanes.
        upper = fmix(upper)
        lower = fmix(lower)

        upper += lower
        lower += upper

        return longArrayOf(upper, lower)
    }

    /**
     * Hashes the UTF-8 bytes with seed 0 but passes v.length, the UTF-16 character count, as size.
     * Each long is appended as hex without leading zeros: 0x0F prints as "f", and a negative long
     * prints as 16 digits. The output is therefore 2 to 32 characters long.
     */
    override fun hash(v: String): String {
        val bytes = v.toByteArray(Charsets.UTF_8)
        val pair = hash128(bytes, v.length, 0L)
        return buildString {
            pair.forEach { l ->
                append(java.lang.Long.toHexString(l))
            }
        }
    }
}
