/*
 * Checks two Apollo queries, Android_nununiDataQuery and Android_salePage_extraQuery, in both
 * directions. variables().marshal() must give the exact JSON of the inputs, and parse must turn a
 * JSON answer held in an okio Buffer into the expected data classes. The extra helper fixes every
 * argument except orderBy and targetType, which are the two Input values the tests vary between
 * absent and null.
 */
package com.torlanix.graphql.api

import com.apollographql.apollo.api.Input
import com.torlanix.graphql.api.salePage.Android_salePage_extraQuery
import com.torlanix.graphql.api.type.NununiInput
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The variables and answers of the feed's two queries. */
class FeedQueriesTest {
    private fun extra(orderBy: Input<String>, targetType: Input<String>) = Android_salePage_extraQuery(1, 5, "App", orderBy, "SalePage", "Works", targetType)

    @Test
    fun nununiVariablesWriteTheInputAsAnObject() {
        // Marshalled variables are compared as one string, so both key order and the nesting of
        // NununiInput as an object must match exactly.
        assertEquals("""{"shopId":1,"nununiInput":{"salePageId":5},"isLoadProductInfo":true}""",
            Android_nununiDataQuery(1, NununiInput(5), true).variables().marshal())
    }

    @Test
    fun extraVariablesLeaveOutUndefinedInputs() {
        val fixed = """"shopId":1,"salePageId":5,"source":"App""""
        // With both inputs absent, neither orderBy nor targetType appears as a key at all.
        assertEquals("""{$fixed,"layoutCode":"SalePage","templateCode":"Works"}""", extra(Input.absent(), Input.absent()).variables().marshal())
        // Input.fromNullable(null) is a defined input whose value is null, so targetType is
        // written as null rather than being left out.
        assertEquals("""{$fixed,"orderBy":"Newest","layoutCode":"SalePage","templateCode":"Works","targetType":null}""",
            extra(Input.fromNullable("Newest"), Input.fromNullable(null)).variables().marshal())
    }

    @Test
    fun nununiParsesItsAnswerAndSkipsProductInfoWhenNotAsked() {
        // The tags list holds a null element and a tag with a null text, so nulls inside lists
        // must survive parsing.
        val json = """{"data":{"nununiInfo":{"__typename":"NununiInfo","tags":[{"__typename":"NununiTag","textList":["Linen",null]},null],
            "productInfo":{"__typename":"NununiProductInfo","paging":{"__typename":"Paging","totalCount":1},
              "productList":[{"__typename":"SalePage","salePageId":302,"title":"Oxford shirt","price":890.0,"suggestPrice":null,"picUrl":"p.jpg","isSoldOut":true}]}},
            "shopCategory":{"__typename":"ShopCategory","id":51,"productCardAttribute":{"__typename":"ProductCardAttribute","isFavButtonVisible":true,"isShoppingCartButtonVisible":false,"imgRatio":"1:1"}}}}"""
        val data = Android_nununiDataQuery(1, NununiInput(5), true).parse(Buffer().writeUtf8(json)).data!!
        assertEquals(listOf(Android_nununiDataQuery.Tag("NununiTag", listOf("Linen", null)), null), data.nununiInfo!!.tags)
        assertEquals(Android_nununiDataQuery.ProductList("SalePage", 302, "Oxford shirt", 890.0, null, "p.jpg", true), data.nununiInfo!!.productInfo!!.productList!!.single())
        assertEquals(1, data.nununiInfo!!.productInfo!!.paging!!.totalCount)
        assertEquals(Android_nununiDataQuery.ShopCategory("ShopCategory", 51, Android_nununiDataQuery.ProductCardAttribute("ProductCardAttribute", true, false, "1:1")), data.shopCategory)
        // The same JSON parsed with isLoadProductInfo false gives a null productInfo, so the
        // variable, not what the answer holds, decides whether that field is read.
        assertNull(Android_nununiDataQuery(1, NununiInput(5), false).parse(Buffer().writeUtf8(json)).data!!.nununiInfo!!.productInfo)
    }

    @Test
    fun extraParsesItsAnswer() {
        val json = """{"data":{"salePageExtra":{"__typename":"SalePageExtra","staffBoardRelatedWorks":[{"__typename":"StaffBoardWork","id":71,"title":"Beach day","imageUrl":null}]}}}"""
        // A null imageUrl in the JSON must become a null field of the parsed work.
        assertEquals(Android_salePage_extraQuery.StaffBoardRelatedWork("StaffBoardWork", 71, "Beach day", null),
            extra(Input.absent(), Input.absent()).parse(Buffer().writeUtf8(json)).data!!.salePageExtra!!.staffBoardRelatedWorks!!.single())
    }
}
