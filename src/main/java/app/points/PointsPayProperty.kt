/*
 * Immutable value holding a points-pay id, value text, point count and two prices.
 */
package app.points

import java.math.BigDecimal

data class PointsPayProperty(
    val PointsPayId: Int,
    val PointsPayValue: String,
    val Points: Int,
    val PairsPrice: BigDecimal,
    val RawPrice: BigDecimal
)
