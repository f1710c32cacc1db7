package app.salepage.list.data

import app.core.salepage.OrderByOption

/**
 * The sort options of the shown category: whether the curator order is offered, and the order in use.
 */
data class OrderTypeState(val enabled: Boolean, val orderBy: OrderByOption?)
