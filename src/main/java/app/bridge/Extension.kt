package app.bridge

// No file names an entry of this type; DEFAULT stands in as its one entry.
enum class Extension {
    DEFAULT;

    companion object {
        fun names(): List<String> = entries.map { it.name }
    }
}
