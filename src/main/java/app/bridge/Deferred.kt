package app.bridge

/** A field as the builders in [Adapters] give it: its name, capacity, timeout and adapter. */
data class Deferred<T>(
    val name: String,
    val capacity: Int,
    val timeout: Long,
    val adapter: TypeAdapter<T>,
)
