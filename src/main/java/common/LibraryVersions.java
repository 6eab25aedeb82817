package common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Versions of the libraries in the app, read from "/NAME.properties" (key "version") on the class path. */
public final class LibraryVersions {
    private static final LibraryVersions INSTANCE = new LibraryVersions();

    public static LibraryVersions getInstance() {
        return INSTANCE;
    }

    public String getVersion(String library) {
        try (InputStream in = LibraryVersions.class.getResourceAsStream("/" + library + ".properties")) {
            if (in == null) {
                return "UNKNOWN";
            }
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty("version", "UNKNOWN");
        } catch (IOException e) {
            return "UNKNOWN";
        }
    }
}
