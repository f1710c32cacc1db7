package app.location

/**
 * A geographic position in degrees.
 */
data class Coordinate(val latitude: Float, val longitude: Float)
