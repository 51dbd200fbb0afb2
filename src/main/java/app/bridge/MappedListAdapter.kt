/*
 * Bridges a value to and from a list of parts. Reading goes to reader.readObject with an
 * ArgumentCollector built from this adapter and the reader, and its result is returned unchanged.
 * Writing first turns the value into a list with toFn, then hands writer.writeObject a WriteBlock
 * over that list. The companion decodes a string table at class load, with the same packing as the
 * other adapters.
 */
package app.bridge

/**
 * Adapter for values that are written as a list of parts.
 *
 * Reads by calling [JsonReader.readObject]; writes the list that [toFn] makes of the value.
 */
class MappedListAdapter internal constructor(
    internal val adapters: Array<TypeAdapter<*>>,
    internal val fromFn: (Any?) -> Any?,
    internal val toFn: (Any?) -> Any?,
) : Serializer<Any?> {
    override fun read(reader: JsonReader): Any? =
        reader.readObject(ArgumentCollector(this, reader))

    override fun write(writer: JsonWriter, value: Any?) {
        // toFn must return a List. Any other result, null included, fails the cast before
        // writer.writeObject is reached.
        writer.writeObject(WriteBlock(this, toFn(value) as List<*>, writer))
    }

    companion object {
        // region Encoded strings
        private val strings = readStrings()

        /**
         * The first entry is 6 chars long. After each entry, one char's code gives the length of
         * the next, until the packed string runs out.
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
                    encrypted[0] = (encrypted[0].code xor 86).toChar()
                }
                result.add(decodeString(44, encrypted))
                offset += length
                if (offset >= s.length) break
                length = s[offset++].code
            }
            return result.toTypedArray()
        }

        /**
         * Each char is XORed in place with seed xor a key that cycles by index mod 7, then the
         * string is interned.
         */
        private fun decodeString(seed: Int, enc: CharArray): String {
            enc.forEachIndexed { i, ch ->
                val key = when (i % 7) {
                    0 -> 49

                    1 -> 49

                    2 -> 35

                    3 -> 97

                    4 -> 64

                    5 -> 29

                    else -> 86

                }
                enc[i] = (ch.code xor (seed xor key)).toChar()
            }
            return String(enc).intern()
        }
        // endregion
    }
}
