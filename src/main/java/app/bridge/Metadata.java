/*
 * An immutable record of two untyped values, compared by value.
 */
package app.bridge;

public record Metadata(Object first, Object second) {
}
