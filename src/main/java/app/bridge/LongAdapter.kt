/*
 * Reads a Long from a string token through LongFormat.parse and writes one back through
 * LongFormat.format. The untyped write accepts any Number and routes it to the Long write. The
 * companion builds an interned string table once, when the class is loaded, by unpacking and
 * unmasking a packed string.
 */
package app.bridge

/**
 * Adapter for Long values, carried as strings through [LongFormat].
 */
class LongAdapter internal constructor() : Serializer<Any?> {
    override fun read(reader: JsonReader): Long {
        return LongFormat.parse(reader.readString())
    }

    fun write(writer: JsonWriter, value: Long) {
        writer.writeString(LongFormat.format(value))
    }

    /**
     * The Number cast lets Int, Short or Double values through, widened or truncated by toLong
     * (3.9 becomes 3). A non-Number value fails the cast before anything is written.
     */
    override fun write(writer: JsonWriter, value: Any?) = write(writer, (value as Number).toLong())

    companion object {
        // region Encoded strings
        private val strings = readStrings()

        // Packing rule: the first entry is 6 chars long, and each later entry is preceded by one
        // char whose code is that entry's length. So entry one spans offsets 0 to 5, the char at
        // offset 6 gives the next length, and that entry starts at offset 7.
        private fun readStrings(): Array<String> {
            val result = ArrayList<String>()
            val s = ""
            var length = 6
            var offset = 0
            while (offset < s.length) {
                val encrypted = s.substring(offset, offset + length).toCharArray()
                // A one-character entry gets an extra mask.
                if (encrypted.size < 2) {
                    encrypted[0] = (encrypted[0].code xor 84).toChar()
                }
                result.add(decodeString(101, encrypted))
                offset += length
                if (offset >= s.length) break
                length = s[offset++].code
            }
            return result.toTypedArray()
        }

        // Each char is XORed with seed xor a key chosen by index mod 7, so the keys repeat every
        // seven chars. The array is changed in place, and the result is interned so equal entries
        // share one instance.
        private fun decodeString(seed: Int, enc: CharArray): String {
            enc.forEachIndexed { i, ch ->
                val key = when (i % 7) {
                    0 -> 12

                    1 -> 52

                    2 -> 93

                    3 -> 65

                    4 -> 68

                    5 -> 85

                    else -> 84

                }
                enc[i] = (ch.code xor (seed xor key)).toChar()
            }
            return String(enc).intern()
        }
        // endregion
    }
}
