package authimpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InfoConverter {
    /** The account's "name=value" claims as a map; null or empty gives an empty map. */
    public static Map<String, String> convert(List<String> entries) {
        Map<String, String> claims = new LinkedHashMap<>();
        if (entries != null) {
            for (String entry : entries) {
                int eq = entry.indexOf('=');
                claims.put(eq < 0 ? entry : entry.substring(0, eq), eq < 0 ? "" : entry.substring(eq + 1));
            }
        }
        return claims;
    }
}
