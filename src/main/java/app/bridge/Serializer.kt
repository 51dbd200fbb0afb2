/*
 * Gives adapters a matches that accepts every header, leaving only reading and writing to
 * implement.
 */
package app.bridge

/**
 * A [TypeAdapter] that reads whatever value comes next.
 */
interface Serializer<T> : TypeAdapter<T> {
    override fun matches(header: PageCursor) = true
}
