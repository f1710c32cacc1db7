package com.torlanix.data.model.apirequest;

import java.util.List;

/**
 * The query of the official recommended sale pages: shop, category ids, order and page.
 */
public class RecommendSalePageListValue {
    public int shopId;
    public List<?> cidList;
    public String orderby;
    /**
     * startIndex is the first item's offset; maxCount is the page size.
     */
    public int startIndex;
    public int maxCount;
}
