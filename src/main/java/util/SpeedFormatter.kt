package util

import java.util.Locale

/**
 * Formats a transfer rate: binary units step by 1024 (KiB/s, MiB/s), decimal units by 1000
 * (kB/s, MB/s). Rates under one step are whole bytes, e.g. "0 B/s"; above, one decimal, e.g.
 * 1536.0 gives "1.5 KiB/s" or "1.5 kB/s".
 */
object SpeedFormatter {
    private val BINARY = arrayOf("KiB", "MiB", "GiB", "TiB")
    private val DECIMAL = arrayOf("kB", "MB", "GB", "TB")

    fun format(bytesPerSec: Double, binaryUnits: Boolean): String {
        val step = if (binaryUnits) 1024.0 else 1000.0
        if (bytesPerSec < step) {
            return "${bytesPerSec.toLong()} B/s"
        }
        val units = if (binaryUnits) BINARY else DECIMAL
        var value = bytesPerSec / step
        var index = 0
        while (value >= step && index < units.size - 1) {
            value /= step
            index++
        }
        return String.format(Locale.US, "%.1f %s/s", value, units[index])
    }
}
