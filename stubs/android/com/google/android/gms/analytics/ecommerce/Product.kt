/*
 * Plain stand-in for Google Analytics' e-commerce product and product action (not served here).
 */
package com.google.android.gms.analytics.ecommerce

/** A product of a hit: its fields. */
class Product {
    val fields = LinkedHashMap<String, String>()

    fun setId(id: String?) = apply { fields["id"] = id.toString() }
    fun setName(name: String?) = apply { fields["name"] = name.toString() }
    fun setPrice(price: Double) = apply { fields["price"] = price.toString() }
    fun setQuantity(quantity: Int) = apply { fields["quantity"] = quantity.toString() }
}

/** What a hit's products go through (checkout, ...), with its step and options. */
class ProductAction(action: String) {
    val fields = linkedMapOf("action" to action)

    fun setCheckoutStep(step: Int) = apply { fields["step"] = step.toString() }
    fun setCheckoutOptions(options: String) = apply { fields["options"] = options }

    companion object {
        const val ACTION_CHECKOUT = "checkout"
    }
}
