package app.crypto;

import java.util.UUID;

public class TokenGenerator {

    /** A random 32-character hex token. */
    public static String randomToken() {
        // A 36-character UUID minus its four hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
