/*
 * Chooses an adapter on each call by passing the writer's or reader's context to the resolver, and
 * falls back to raw bytes when it returns null.
 */
package app.bridge

import okio.ByteString

class FunctionTypeAdapter internal constructor(private val resolver: (Any?) -> Any?) : TypeAdapter<Any?> {
    /**
     * Matches every header, because the adapter is chosen on each call instead.
     */
    override fun matches(header: PageCursor): Boolean = true

    override fun write(writer: JsonWriter, value: Any?) {
        val adapter = resolver.invoke(writer.context()) as TypeAdapter<Any?>?
        if (adapter != null) {
            adapter.write(writer, value)
            return
        }
        // With no adapter, value must be a non-null ByteString.
        writer.writeRaw(value as ByteString)
    }

    override fun read(reader: JsonReader): Any? {
        val adapter = resolver.invoke(reader.context()) as TypeAdapter<Any?>?
        return if (adapter != null) {
            adapter.read(reader)
        } else reader.readRaw()
    }
}
