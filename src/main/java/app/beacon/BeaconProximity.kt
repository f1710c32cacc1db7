package app.beacon

/**
 * How near a beacon is, by the distance bands of its signal.
 */
enum class BeaconProximity { Unknown, Immediate, Near, Far }
