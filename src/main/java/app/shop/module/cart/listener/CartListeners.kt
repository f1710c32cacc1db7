package app.shop.module.cart.listener

import com.torlanix.data.model.apiresponse.ReturnCode

/** Told when a line went to the favourites (and out of the cart). */
interface OnAddTraceListener {
    fun onSuccess()
}

/** Told when a line was deleted, with the server's answer. */
interface OnDeleteListener {
    fun onDeleted(message: String)
}

/** Told of a quantity change's answer, or that it failed. */
interface OnUpdateQtyListener {
    fun onError()
    /**
     * A failed call goes to onError instead of onResult, with no answer.
     */
    fun onResult(returnCode: ReturnCode<*>)
}
