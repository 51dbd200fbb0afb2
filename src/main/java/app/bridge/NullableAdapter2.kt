/*
 * Chooses among branches, where each branch pairs a KClass with the TypeAdapter that handles it.
 * Writing picks a branch by the value's runtime class. Reading instead asks each branch adapter
 * whether it matches the peeked header, so the two directions select in different ways. When
 * nullable is set, defaultValue stands for an absent item: it is skipped on write and returned
 * when the reader has nothing left.
 */
package app.bridge

import java.net.ProtocolException
import kotlin.reflect.KClass

class NullableAdapter2 internal constructor(
    private val nullable: Boolean,
    private val defaultValue: Any?,
    private val branches: Array<Pair<*, *>>,
) : TypeAdapter<Any?> {
    /**
     * Always true, so when this adapter is itself one branch of another selector, it accepts any
     * header.
     */
    override fun matches(header: PageCursor) = true

    override fun write(writer: JsonWriter, value: Any?) {
        // The check uses equals, so a value equal to defaultValue is dropped even if it is a
        // distinct instance. For example, with nullable set and defaultValue null, a null value
        // writes nothing.
        if (nullable && value == defaultValue) return
        for ((type, branch) in branches) {
            type as KClass<*>
            // Only a branch keyed by Unit::class accepts null. If no branch fits, the loop ends
            // and nothing is written, with no error.
            if (type.isInstance(value) || value == null && type == Unit::class) {
                (branch as TypeAdapter<Any?>).write(writer, value)
                return
            }
        }
    }

    override fun read(reader: JsonReader): Any? {
        // The default is returned only when nullable is set. Otherwise an exhausted reader falls
        // through to peek.
        if (nullable && !reader.hasNext()) return defaultValue
        val nextType = reader.peek() ?: throw ProtocolException(strings.getOrElse(8) { "" } + reader)
        for ((_, branch) in branches) {
            branch as TypeAdapter<Any?>
            // The first matching branch in array order wins, so branches with narrower matches
            // must come before broader ones.
            if (branch.matches(nextType)) return branch.read(reader)
        }
        throw ProtocolException(strings.getOrElse(2) { "" } + nextType + strings.getOrElse(0) { "" } + reader)
    }

    companion object {
        // region Encoded strings
        private val strings = readStrings()

        private fun readStrings(): Array<String> {
            val result = ArrayList<String>()
            // Two encoded parts, each with its own first length and seed.
            for ((s, firstLength, seed) in arrayOf(Triple("", 4, 63), Triple("", 4, 60))) {
                var length = firstLength
                var offset = 0
                while (offset < s.length) {
                    val encrypted = s.substring(offset, offset + length).toCharArray()
                    // A one-character entry gets an extra mask.
                    if (encrypted.size < 2) {
                        encrypted[0] = (encrypted[0].code xor 95).toChar()
                    }
                    result.add(decodeString(seed, encrypted))
                    offset += length
                    if (offset >= s.length) break
                    length = s[offset++].code
                }
            }
            return result.toTypedArray()
        }

        /**
         * Each char is XORed in place with seed xor a key that repeats every seven indexes, and
         * the result is interned.
         */
        private fun decodeString(seed: Int, enc: CharArray): String {
            enc.forEachIndexed { i, ch ->
                val key = when (i % 7) {
                    0 -> 37

                    1 -> 57

                    2 -> 31

                    3 -> 121

                    4 -> 118

                    5 -> 13

                    else -> 95

                }
                enc[i] = (ch.code xor (seed xor key)).toChar()
            }
            return String(enc).intern()
        }
        // endregion
    }
}
