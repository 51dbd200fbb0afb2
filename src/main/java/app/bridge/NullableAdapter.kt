/*
 * Wraps another adapter so that one write can override the writer's serializeNulls flag. The
 * previous flag is put back after the inner write returns; reads pass straight through.
 */
package app.bridge

internal class NullableAdapter<T>(
    private val adapter: TypeAdapter<T>,
    private val serializeNulls: Boolean?,
): Serializer<T> {
    override fun write(writer: JsonWriter, value: T) {
        val previous = writer.serializeNulls()
        serializeNulls?.let {
            writer.setSerializeNulls(it)
        }
        adapter.write(writer, value)
        writer.setSerializeNulls(previous)
    }

    override fun read(reader: JsonReader): T = adapter.read(reader)
}
