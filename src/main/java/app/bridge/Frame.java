/*
 * An immutable record of a name, a flag and any value.
 */
package app.bridge;

public record Frame(String name, boolean flag, Object value) {
}
