/*
 * Checks that NumberExtractor pulls a regex capture group out of a link path as an int or a long.
 * It returns null when nothing matches or the digits do not fit. It also checks that
 * ECouponUseAction accepts e-coupon use paths and turns away other e-coupon paths.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Numbers read from link paths, and which links are e-coupon use links. */
@RunWith(RobolectricTestRunner.class)
public class NumberExtractorTest {

    private final NumberExtractor extractor = new NumberExtractor();

    @Test
    public void firstMatchGroupAsNumberElseNull() {
        // The pattern is found inside the path rather than matched against all of it, so the
        // "/ref/3" prefix is skipped and group 1 gives "12".
        assertEquals(12, extractor.extractInt("/coupon/(\\d+)/{0,1}", 1, "/ref/3/coupon/12/"));
        assertNull(extractor.extractInt("/coupon/(\\d+)", 1, "/ref/3/ecouponlist"));
        // 99999999999 is larger than the int range, so extractInt returns null even though the
        // pattern matches.
        assertNull(extractor.extractInt("/coupon/(\\d+)", 1, "/coupon/99999999999"));
        // extractLong reads the same digits that overflowed as an int.
        assertEquals(99999999999L, extractor.extractLong("/coupon/(\\d+)", 1, "/coupon/99999999999"));
    }

    @Test
    public void eCouponUseLinksOnAnyHost() {
        // Only the path decides; the host and the "?x=1" query do not stop the match.
        assertTrue(new ECouponUseAction("https://other.example/v2/ECoupon/Use/42?x=1").canHandle());
        assertFalse(new ECouponUseAction("https://shop.example/ecoupon/detail/42").canHandle());
    }
}
