/*
 * Reads a value whose type is decided at read time. It peeks the next header, takes the first
 * adapter in array order that matches it, and returns that adapter paired with the value it read.
 * Writing takes such a pair and delegates to the adapter inside it, so a read value can be written
 * back through the same branch. A missing header or an unmatched header throws ProtocolException,
 * with the reader's text appended to the message.
 */
package app.bridge

import java.net.ProtocolException

/**
 * Adapter for polymorphic types.
 *
 * Reads by calling [JsonReader.peek] to obtain the next header and then
 * the first [TypeAdapter] that matches it.
 */
class PolymorphicAdapter internal constructor(
    private val adapters: Array<TypeAdapter<out Any?>>,
) : TypeAdapter<Pair<TypeAdapter<*>, Any?>> {
    /**
     * Always true, so any header is accepted here and the real choice happens in read.
     */
    override fun matches(header: PageCursor) = true
    override fun read(reader: JsonReader): Pair<TypeAdapter<*>, Any?> {
        // peek returning null means no header is available, which is treated as a protocol error.
        val nextType = reader.peek() ?: throw ProtocolException(strings.getOrElse(0) { "" } + reader)
        val branch = adapters.firstOrNull { it.matches(nextType) }
                ?: throw ProtocolException(strings.getOrElse(11) { "" } + nextType + strings.getOrElse(7) { "" } + reader)
        // Keeping the chosen adapter beside the value lets write reuse it without matching again.
        return branch to branch.read(reader)
    }

    /**
     * The cast is unchecked. value.second must be of the type that value.first expects, or that
     * adapter fails when it writes.
     */
    override fun write(writer: JsonWriter, value: Pair<TypeAdapter<*>, Any?>): Unit =
        (value.first as TypeAdapter<Any?>).write(writer, value.second)

    /**
     * The adapters' own toString results are joined with a separator taken from the decoded table.
     */
    override fun toString() = adapters.joinToString(strings.getOrElse(5) { "" })

    companion object {
        // region Encoded strings
        private val strings = readStrings()

        private fun readStrings(): Array<String> {
            val result = ArrayList<String>()
            // Two encoded parts, each with its own first length and seed.
            for ((s, firstLength, seed) in arrayOf(Triple("", 20, 101), Triple("", 85, 51))) {
                var length = firstLength
                var offset = 0
                while (offset < s.length) {
                    val encrypted = s.substring(offset, offset + length).toCharArray()
                    // A one-character entry gets an extra mask.
                    if (encrypted.size < 2) {
                        encrypted[0] = (encrypted[0].code xor 26).toChar()
                    }
                    result.add(decodeString(seed, encrypted))
                    offset += length
                    if (offset >= s.length) break
                    length = s[offset++].code
                }
            }
            return result.toTypedArray()
        }

        // Each char is XORed in place with seed xor a key cycling every seven indexes, and the
        // result is interned.
        private fun decodeString(seed: Int, enc: CharArray): String {
            enc.forEachIndexed { i, ch ->
                val key = when (i % 7) {
                    0 -> 77

                    1 -> 118

                    2 -> 62

                    3 -> 48

                    4 -> 36

                    5 -> 120

                    else -> 26

                }
                enc[i] = (ch.code xor (seed xor key)).toChar()
            }
            return String(enc).intern()
        }
        // endregion
    }
}
