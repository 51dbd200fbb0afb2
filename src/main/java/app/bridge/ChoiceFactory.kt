package app.bridge

/** Holds the adapters that [ObjectToTypeAdapterMapper] chooses between. */
internal class ChoiceFactory {
    private val primary = StringAdapter()
    private val alternate = LongAdapter()

    companion object {
        val instance = ChoiceFactory()

        fun primaryAdapter(factory: ChoiceFactory): TypeAdapter<*> = factory.primary

        fun alternateAdapter(factory: ChoiceFactory): TypeAdapter<*> = factory.alternate
    }
}
