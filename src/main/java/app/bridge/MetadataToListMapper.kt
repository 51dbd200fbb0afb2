/*
 * Flattens a Metadata into a two-item list of its first and second values.
 */
package app.bridge

internal object MetadataToListMapper : (Metadata) -> List<*> {
    override operator fun invoke(metadata: Metadata): List<*> =
        listOf(metadata.first(), metadata.second())
}
