/*
 * Picks one of ChoiceFactory.instance's two adapters by comparing the input against two keys
 * decoded once at object initialization. A match on the second key gives primary, checked first,
 * and a match on the first gives alternate; anything else gives null.
 */
package app.bridge

internal object ObjectToTypeAdapterMapper : (Any?) -> TypeAdapter<*>? {
    override operator fun invoke(value: Any?): TypeAdapter<*>? = when {
        value == keys[1] ->
            ChoiceFactory.instance.primary

        value == keys[0] ->
            ChoiceFactory.instance.alternate

        else -> null
    }

    // Lookup keys, decoded from length-prefixed chunks when the object is initialized.
    private val keys: Array<String?> = run {
        val result = arrayOfNulls<String>(2)
        var count = 0
        val encoded = ""
        val length = encoded.length
        // The first chunk is 9 chars long; each later length is the char code just after the
        // previous chunk, and offset starts at -1 so the first increment lands on 0.
        var chunkLength = 9
        var offset = -1
        while (offset + 1 < length) {
            offset++
            result[count++] = decode(6, mask(encoded.substring(offset, offset + chunkLength)))
            offset += chunkLength
            if (offset >= length) {
                break
            }
            chunkLength = encoded[offset].code
        }
        result
    }

    /**
     * Only a one-char chunk has its char XORed with 0x44; longer chunks pass through unchanged.
     */
    private fun mask(text: String): CharArray {
        val chars = text.toCharArray()
        if (chars.size < 2) {
            chars[0] = (chars[0].code xor 0x44).toChar()
        }
        return chars
    }

    /**
     * Each char is XORed with key xor salt, with the salt cycling every seven chars; index 8 uses
     * salt 82.
     */
    private fun decode(key: Int, chars: CharArray): String {
        for (index in chars.indices) {
            val salt = when (index % 7) {
                0 -> 122
                1 -> 82
                2 -> 102
                3 -> 17
                4 -> 125
                5 -> 90
                else -> 68
            }
            chars[index] = (chars[index].code xor (key xor salt)).toChar()
        }
        return String(chars).intern()
    }
}
