package app.salepage.list

/**
 * Carries no data: the payload of the scroll-to-top event, whose arrival alone is the signal.
 */
class PxSalePageListEmptyMarker
