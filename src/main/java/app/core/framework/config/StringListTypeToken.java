package app.core.framework.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of a JSON list of strings.
 */
public class StringListTypeToken extends TypeToken<List<String>> {
}
