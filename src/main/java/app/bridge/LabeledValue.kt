/*
 * Immutable pairing of a string name with any nullable value.
 */
package app.bridge

data class LabeledValue(val name: String, val value: Any?)
