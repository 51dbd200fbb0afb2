package app.bridge

internal class NullableAdapter<T>(
    private val adapter: TypeAdapter<T>,
    private val serializeNulls: Boolean?,
): Serializer<T> {
    override fun write(writer: JsonWriter, value: T) {
        adapter.write(writer, value)
        serializeNulls?.let {
            writer.setSerializeNulls(it)
        }
    }

    override fun read(reader: JsonReader): T = adapter.read(reader)
}
