package app.core.coupon.share

import app.core.common.rx.CartDisposable
import com.apollographql.apollo.api.Response
import com.torlanix.graphql.api.CouponListQuery
import com.torlanix.graphql.api.ECouponListQuery
import io.reactivex.functions.Function

/**
 * The ids of the coupons in the coupon-list answer; none when it has no data.
 */
object CouponListMapper : Function<Response<CouponListQuery.Data>, List<Int>> {
    /**
     * Null data gives an empty list and null entries are dropped, so callers never see null.
     */
    override fun apply(response: Response<CouponListQuery.Data>): List<Int> =
        response.data?.couponList.orEmpty().filterNotNull().map { it.id }
}

/**
 * The ids of the e-coupons in the e-coupon-list answer; none when it has no data.
 */
object ECouponListMapper : Function<Response<ECouponListQuery.Data>, List<Int>> {
    override fun apply(response: Response<ECouponListQuery.Data>): List<Int> =
        response.data?.eCouponList.orEmpty().filterNotNull().map { it.id }
}

/**
 * Reports the coupon list to the checker; a failed query counts as no coupons.
 */
class CouponSubscriber(private val checker: CouponChecker) : CartDisposable<List<Int>>() {
    /**
     * The flag is set before onChecked, so the callback already sees this list as checked.
     */
    override fun onNext(ids: List<Int>) {
        checker.couponChecked = true
        checker.onChecked(ids.isNotEmpty())
    }

    /**
     * No flag and no stored time here, only a false result; the callback may be null.
     */
    override fun onError(t: Throwable) {
        checker.callback?.onResult(false)
    }
}

/**
 * Reports the e-coupon list to the checker; a failed query counts as no e-coupons.
 */
class ECouponSubscriber(private val checker: CouponChecker) : CartDisposable<List<Int>>() {
    override fun onNext(ids: List<Int>) {
        checker.eCouponChecked = true
        checker.onChecked(ids.isNotEmpty())
    }

    override fun onError(t: Throwable) {
        checker.callback?.onResult(false)
    }
}
