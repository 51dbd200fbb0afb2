/*
 * Keeps one shared pair of adapters, string first and long second, built once in the companion.
 */
package app.bridge

/** Holds the adapters that [ObjectToTypeAdapterMapper] chooses between. */
internal class ChoiceFactory {
    val primary: TypeAdapter<*> = StringAdapter()
    val alternate: TypeAdapter<*> = LongAdapter()

    companion object {
        val instance = ChoiceFactory()
    }
}
