/*
 * Rebuilds a Bundle from a three-item list ordered Frame2, LabeledValue, Extension; any other type
 * throws ClassCastException.
 */
package app.bridge

internal object ArgsToBundleMapper : (List<*>) -> Bundle {
    override operator fun invoke(list: List<*>): Bundle {
        val frame = list[0] as Frame2
        val labeledValue = list[1] as LabeledValue
        val extension = list[2] as Extension
        return Bundle(frame, labeledValue, extension)
    }
}
