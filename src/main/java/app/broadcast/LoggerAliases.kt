/*
 * Three KLogger extensions forward a lazy message: b and log to debug, a to error.
 */
package app.broadcast

import mu.KLogger

/** The names that the recovered Kotlin files call kotlin-logging's lazy debug message by. */
fun KLogger.b(msg: () -> Any?) = debug(msg)

fun KLogger.log(msg: () -> Any?) = debug(msg)

fun KLogger.a(msg: () -> Any?) = error(msg)
