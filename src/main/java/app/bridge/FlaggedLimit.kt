/*
 * Holds an enabled flag and a nullable Long limit as one immutable value.
 */
package app.bridge

data class FlaggedLimit(val enabled: Boolean, val limit: Long?)
