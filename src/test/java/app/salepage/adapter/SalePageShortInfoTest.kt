package app.salepage.adapter

import com.torlanix.data.model.salepage.SalePageShort
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The card's views of a SalePageShort read through to it, so a changed sale page shows its new values. */
class SalePageShortInfoTest {
    /**
     * JUnit creates a new test instance for each test, so the mutations in one test do not reach
     * another.
     */
    private val salePage = SalePageShort().apply { SalePageId = 7; Title = "Hat"; Price = BigDecimal.TEN; SuggestPrice = BigDecimal("12") }

    @Test
    fun priceInfoReadsTheSalePageLive() {
        // The view is built before the changes, so the check shows values are read on access.
        val info = SalePageShortPriceInfo(salePage)
        salePage.Title = "Straw hat"
        salePage.Price = BigDecimal("9")
        assertEquals(listOf<Any>(7, "Straw hat", BigDecimal("9"), BigDecimal("12")), listOf(info.salePageId, info.title, info.price, info.suggestPrice))
    }

    @Test
    fun soldOutCheckerReadsTheSalePageLive() {
        // IsSoldOut is unset here and reads false.
        val checker = SoldOutChecker(salePage)
        assertEquals(false, checker.isSoldOut)
        salePage.IsSoldOut = true
        assertEquals(true, checker.isSoldOut)
    }
}
