/*
 * An immutable record of an id, a labeled value and raw bytes.
 */
package app.bridge;

import okio.ByteString;

public record Record(long id, LabeledValue labeledValue, ByteString bytes) {
}
