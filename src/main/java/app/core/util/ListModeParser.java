package app.core.util;

import android.net.Uri;

import app.core.webservice.enums.ListMode;

/**
 * Reads a sale page list's layout from a link's "mode" parameter.
 */
public final class ListModeParser {

    private ListModeParser() {
    }

    /** The mode the link's "mode" parameter names, else {@link ListMode#DEFAULT}. */
    public static ListMode fromUrl(String url) {
        // A null URL skips parsing and is looked up as a null code, which yields DEFAULT.
        return ListMode.getListMode(url == null ? null : Uri.parse(url).getQueryParameter("mode"));
    }
}
