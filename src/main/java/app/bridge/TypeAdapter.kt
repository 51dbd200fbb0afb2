/*
 * The contract every adapter keeps: matches selects by header, while read and write convert in
 * opposite directions.
 */
package app.bridge

/**
 * Turns values of [T] into values of a [JsonWriter] and back from a [JsonReader].
 */
interface TypeAdapter<T> {
    /** Whether this adapter reads the value whose header is [header]. */
    fun matches(header: PageCursor): Boolean

    fun read(reader: JsonReader): T

    fun write(writer: JsonWriter, value: T)
}
