/*
 * Loads the whole buffer into a byte array up front and walks it with a cursor, splitting values
 * at commas and lists at brackets while skipping over quoted text. A stack of per-list counts
 * grows on readObject and shrinks when it leaves, and a running total counts every value taken at
 * any depth. peek and remaining look ahead without moving the cursor; the read methods advance it.
 */
package app.bridge

import java.net.ProtocolException
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Reads back what a [JsonWriter] wrote to [source].
 */
class JsonReader(source: Buffer, private val context: Any? = null) {
    private val bytes = source.readByteArray()
    private var position = 0
    private var valuesRead = 0L

    /** How many values have been read from each list stepped into, the top level first. */
    private val indexes = mutableListOf(0)

    fun context(): Any? = context

    /** Whether the current list (or the top level) holds another value. */
    fun hasNext(): Boolean = position < bytes.size && bytes[position] != CLOSE

    /** How many values the current list (or the top level) has left. */
    fun remaining(): Int {
        // For "a","b" read from the start, the first scan stops at the comma at byte 3 and the
        // second at the end, giving 2.
        var count = 0
        var at = position
        while (at < bytes.size && bytes[at] != CLOSE) {
            at = skipValue(valueStart(at))
            count++
        }
        return count
    }

    /** The header of the next value, or null where none is left. */
    fun peek(): PageCursor? {
        if (!hasNext()) return null
        val start = valueStart(position)
        val end = skipValue(start)
        // Passes the count in the current list, the value's start offset, whether a comma follows
        // it, and the total read so far.
        return PageCursor(indexes.last(), start.toLong(), end < bytes.size && bytes[end] == COMMA, valuesRead)
    }

    fun readString(): String {
        val end = nextValue()
        if (bytes[position] != QUOTE) throw ProtocolException("Expected a string $this")
        val text = Buffer()
        var at = position + 1
        // Copies up to the byte before the closing quote, dropping each backslash and keeping the
        // byte after it. The bytes are gathered first so that multi-byte UTF-8 characters decode
        // whole.
        while (at < end - 1) {
            if (bytes[at] == BACKSLASH) at++
            text.writeByte(bytes[at++].toInt())
        }
        position = end
        return text.readUtf8()
    }

    /** The next value's bytes as they stand. */
    fun readRaw(): ByteString {
        val end = nextValue()
        return bytes.toByteString(position, end - position).also { position = end }
    }

    /** Steps into the next `[ ]` list, runs [block] there, steps out past what it left and gives its result. */
    fun readObject(block: () -> Any?): Any? {
        nextValue()
        // nextValue counts the list once in the enclosing level and leaves the cursor on [, which
        // expect consumes before a new count starts.
        expect(OPEN)
        indexes.add(0)
        val result = block()
        // Values the block left unread are skipped, so the cursor reaches ].
        while (hasNext()) readRaw()
        expect(CLOSE)
        indexes.removeAt(indexes.lastIndex)
        return result
    }

    override fun toString() = "at byte $position of ${bytes.size}"

    /** Steps over the comma before the next value, counts it, and gives where it ends. */
    private fun nextValue(): Int {
        if (!hasNext()) throw ProtocolException("No value left $this")
        position = valueStart(position)
        indexes[indexes.lastIndex]++
        valuesRead++
        return skipValue(position)
    }

    private fun valueStart(at: Int) = if (bytes[at] == COMMA) at + 1 else at

    private fun expect(byte: Byte) {
        if (position >= bytes.size || bytes[position] != byte) {
            throw ProtocolException("Expected '${byte.toInt().toChar()}' $this")
        }
        position++
    }

    /** Where the value that starts at [start] ends: at the comma or `]` after it, or the end. */
    private fun skipValue(start: Int): Int {
        var depth = 0
        var quoted = false
        var at = start
        while (at < bytes.size) {
            val byte = bytes[at]
            when {
                // Inside quotes, a backslash skips the next byte, so commas, brackets and escaped
                // quotes there never end the value.
                quoted -> if (byte == BACKSLASH) at++ else if (byte == QUOTE) quoted = false
                byte == QUOTE -> quoted = true
                byte == OPEN -> depth++
                byte == CLOSE -> if (depth == 0) return at else depth--
                byte == COMMA && depth == 0 -> return at
            }
            at++
        }
        return at
    }

    private companion object {
        const val COMMA = ','.code.toByte()
        const val QUOTE = '"'.code.toByte()
        const val BACKSLASH = '\\'.code.toByte()
        const val OPEN = '['.code.toByte()
        const val CLOSE = ']'.code.toByte()
    }
}
