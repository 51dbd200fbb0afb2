/*
 * Serializes a list by writing each element in order with the element adapter, and reads elements
 * until the reader reports no more.
 */
package app.bridge

internal class ListAdapter<T>(
    private val elementAdapter: TypeAdapter<T>,
): Serializer<List<T>> {
    override fun write(writer: JsonWriter, value: List<T>) {
        value.forEach {
            elementAdapter.write(writer, it)
        }
    }

    /**
     * Stops as soon as hasNext() is false, so the reader must already be positioned inside the
     * sequence; if nothing remains, the result is an empty list.
     */
    override fun read(reader: JsonReader): List<T> {
        val output = mutableListOf<T>()
        while (reader.hasNext()) {
            output.add(elementAdapter.read(reader))
        }
        return output
    }
}
