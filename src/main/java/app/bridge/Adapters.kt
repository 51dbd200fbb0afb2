/*
 * Converts values to and from okio ByteStrings through a TypeAdapter, and builds Deferred field
 * descriptors that pair a name from LABELS with a capacity, a timeout and a wrapping adapter.
 * LABELS is built once, when the object initialises, and later calls only index it.
 */
package app.bridge

import okio.Buffer
import okio.ByteString

object Adapters {
    /**
     * The bytes are copied into a fresh Buffer, so the reader consumes that copy and the caller's
     * ByteString is left unchanged.
     */
    fun <T> read(typeAdapter: TypeAdapter<T>, bytes: ByteString): T = typeAdapter.read(JsonReader(Buffer().write(bytes)))

    /**
     * The adapter writes into an in-memory Buffer, which is then drained into a single ByteString.
     */
    fun <T> write(typeAdapter: TypeAdapter<T>, value: T) : ByteString = Buffer().also {
        typeAdapter.write(
            JsonWriter(it),
            value
        )
    }.readByteString()

    /**
     * A null serializeNulls leaves the writer's own setting untouched when the value is written.
     */
    fun <T> nullableField(
        typeAdapter: TypeAdapter<T>,
        capacity: Int = 128,
        timeout: Long,
        serializeNulls: Boolean? = null,
    ) = Deferred<T>(
        name = LABELS[1],
        capacity = capacity,
        timeout = timeout,
        adapter = NullableAdapter(typeAdapter, serializeNulls)
    )

    fun <T> listField(
        typeAdapter: TypeAdapter<T>,
        name: String = LABELS[3],
        capacity: Int = 0,
        timeout: Long = 16L
    ) = Deferred(
        name = name,
        capacity = capacity,
        timeout = timeout,
        adapter = ListAdapter(typeAdapter)
    )

    /**
     * Delegates to listField, changing only the label and the timeout.
     */
    fun <T> stringListField(typeAdapter: TypeAdapter<T>) = listField(
        typeAdapter,
        name = LABELS[4],
        capacity = 0,
        timeout = 17L,
    )

    // Labels are kept encoded as length-prefixed chunks and decoded once.
    private val LABELS: Array<String> = run {
        val labels = ArrayList<String>(7)
        decodeInto(labels, "", 'W'.code, 12)
        decodeInto(labels, "", 'Z'.code, 108)
        // The result always has seven slots: any index that decoding did not produce is filled
        // with an empty string.
        Array(7) { labels.getOrElse(it) { "" } }
    }

    private fun decodeInto(labels: MutableList<String>, blob: String, firstLength: Int, key: Int) {
        var start = 0
        var length = firstLength
        while (start < blob.length) {
            labels.add(decode(key, prepare(blob.substring(start, start + length))))
            start += length
            if (start >= blob.length) {
                break
            }
            length = blob[start].code
            start++
        }
    }

    /**
     * A chunk of only one char gets an extra XOR on that char before the main decode.
     */
    private fun prepare(chunk: String): CharArray {
        val chars = chunk.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0x27).toChar()
        }
        return chars
    }

    private fun decode(key: Int, chars: CharArray): String {
        for (index in chars.indices) {
            // The mask cycles with period seven over the char index and is XORed with the key
            // before being applied.
            val mask = when (index % 7) {
                0 -> 108
                1 -> 35
                2 -> 16
                3 -> 33
                4 -> 23
                5 -> 117
                else -> 39
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
