/*
 * Formats with a fixed count of decimals, so 3.14159 with 2 gives "3.14". The default locale
 * decides the decimal separator.
 */
package com.gardarel.vr.hozo

object FloatFormatter {

    @JvmStatic
    fun formatFloat(value: Float, decimal: Int): String {
        return String.format("%." + decimal + "f", value)
    }
}
