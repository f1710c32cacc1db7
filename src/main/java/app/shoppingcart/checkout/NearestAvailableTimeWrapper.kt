package app.shoppingcart.checkout

/** The retail store's nearest available time, as the retail store panel shows it. */
typealias NearestAvailableTimeWrapper = RetailStoreShippingWrapper
