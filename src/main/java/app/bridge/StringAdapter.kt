/*
 * Reads and writes String values as they are, through reader.readString and writer.writeString.
 * Its companion decodes a string table once at class load, using the same packed layout as the
 * other adapters.
 */
package app.bridge

/**
 * Adapter for String values: reads and writes them unchanged.
 */
class StringAdapter internal constructor() : Serializer<String> {
    override fun read(reader: JsonReader): String = reader.readString()
    override fun write(writer: JsonWriter, value: String) {
        writer.writeString(value)
    }

    companion object {
        // region Encoded strings
        private val strings = readStrings()

        /**
         * The first entry is 6 chars long. After each entry, the next char's code sets the length
         * of the following one, and the loop stops once the offset reaches the end.
         */
        private fun readStrings(): Array<String> {
            val result = ArrayList<String>()
            val s = ""
            var length = 6
            var offset = 0
            while (offset < s.length) {
                val encrypted = s.substring(offset, offset + length).toCharArray()
                // A one-character entry gets an extra mask.
                if (encrypted.size < 2) {
                    encrypted[0] = (encrypted[0].code xor 16).toChar()
                }
                result.add(decodeString(87, encrypted))
                offset += length
                if (offset >= s.length) break
                length = s[offset++].code
            }
            return result.toTypedArray()
        }

        /**
         * The key is chosen by index mod 7 and XORed with seed before it is applied. The chars are
         * changed in place, then the string is interned.
         */
        private fun decodeString(seed: Int, enc: CharArray): String {
            enc.forEachIndexed { i, ch ->
                val key = when (i % 7) {
                    0 -> 105

                    1 -> 21

                    2 -> 78

                    3 -> 127

                    4 -> 73

                    5 -> 93

                    else -> 16

                }
                enc[i] = (ch.code xor (seed xor key)).toChar()
            }
            return String(enc).intern()
        }
        // endregion
    }
}
