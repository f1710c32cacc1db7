package app.salepage.list

/**
 * Carries no data; only its type signals an empty list.
 */
class PxSalePageListEmptyMarker
