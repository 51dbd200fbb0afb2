/*
 * Appends values to a buffer, with a single first flag deciding commas: every value but the first
 * at its level gets a leading comma. writeObject resets the flag so each list starts fresh.
 * Writing "a" and then a list of 1 and 2 yields "a",[1,2].
 */
package app.bridge

import okio.Buffer
import okio.ByteString

/**
 * Writes values to [sink], separated by commas: strings in double quotes, longs in decimal,
 * booleans as `true`/`false`, lists inside `[ ]`.
 */
class JsonWriter(private val sink: Buffer, private val context: Any? = null) {
    /** Whether the next value is the first of its list. */
    private var first = true
    private var serializeNulls = false

    fun context(): Any? = context

    /**
     * The flag is only stored and reported; nothing in this writer reads it.
     */
    fun serializeNulls(): Boolean = serializeNulls

    fun setSerializeNulls(serializeNulls: Boolean) {
        this.serializeNulls = serializeNulls
    }

    fun writeString(value: String) = writeValue {
        sink.writeByte('"'.code)
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote.
        sink.writeUtf8(value.replace("\\", "\\\\").replace("\"", "\\\""))
        sink.writeByte('"'.code)
    }

    fun write(value: Long) = writeValue { sink.writeDecimalLong(value) }

    fun write(value: Boolean) = writeValue { sink.writeUtf8(value.toString()) }

    /** Writes [value] as it stands, as one value. */
    fun writeRaw(value: ByteString) = writeValue { sink.write(value) }

    /** Writes `[`, then what [block] writes, then `]`. */
    fun writeObject(block: () -> Unit) = writeValue {
        sink.writeByte('['.code)
        first = true
        block()
        sink.writeByte(']'.code)
    }

    private fun writeValue(body: () -> Unit) {
        if (!first) sink.writeByte(','.code)
        body()
        first = false
    }
}
