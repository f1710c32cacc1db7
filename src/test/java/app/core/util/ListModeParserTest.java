/*
 * Covers the parsers that turn a sale page list link's parameters into enum values. ListModeParser
 * reads the mode number from a URL, OrderByOption and SearchOrderOption map order-type words, and
 * ServiceType maps a service value; an unknown or missing value gives DEFAULT for list mode and
 * null for the others.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.salepage.OrderByOption;
import app.core.salepage.SearchOrderOption;
import app.core.webservice.enums.ListMode;
import app.core.webservice.model.salepage.ServiceType;

/** The link parameters a sale page list is opened with: list mode, sort order and service type. */
@RunWith(RobolectricTestRunner.class)
public class ListModeParserTest {

    @Test
    public void listModeFromTheModeParameterElseDefault() {
        // The mode number 2 maps to GRID.
        assertEquals(ListMode.GRID, ListModeParser.fromUrl("https://shop.example/salepagecategory/5?mode=2"));
        // An unknown mode number such as 9 falls back to DEFAULT instead of failing, as does a URL
        // with no mode.
        assertEquals(ListMode.DEFAULT, ListModeParser.fromUrl("https://shop.example/salepagecategory/5?mode=9"));
        assertEquals(ListMode.DEFAULT, ListModeParser.fromUrl("https://shop.example/salepagecategory/5"));
    }

    @Test
    public void orderByLetterOrOrderTypeInAnyCase() {
        assertEquals(OrderByOption.H, OrderByOption.valueOf("H"));
        assertEquals(OrderByOption.L, OrderByOption.getByOrderType("pricelow"));
        // An unknown order type gives null, not an exception.
        assertNull(OrderByOption.getByOrderType("cheapest"));
        assertEquals(SearchOrderOption.NEWEST, SearchOrderOption.getByOrderType("newest"));
    }

    @Test
    public void serviceTypeByValueInAnyCaseElseNull() {
        // Lower-case "retailstore" still finds RetailStore, so this match ignores case; an unknown
        // value or null gives null.
        assertEquals(ServiceType.RetailStore, ServiceType.Companion.fromValue("retailstore"));
        assertNull(ServiceType.Companion.fromValue("delivery"));
        assertNull(ServiceType.Companion.fromValue(null));
    }
}
