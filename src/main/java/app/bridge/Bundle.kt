/*
 * Groups a Frame2 with a labeled value and an extension.
 */
package app.bridge

data class Bundle(val frame: Frame2, val labeledValue: LabeledValue, val extension: Extension)
