/*
 * Declares an enum whose only entry is DEFAULT; Frame2 and Bundle hold it.
 */
package app.bridge

// No file names an entry of this type; DEFAULT stands in as its one entry.
enum class Extension {
    DEFAULT
}
