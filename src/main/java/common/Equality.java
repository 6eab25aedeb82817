/*
 * Null-tolerant equality and array-based hashing helpers for writing equals and hashCode.
 */
package common;

import java.util.Arrays;
import java.util.Objects;

public final class Equality {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
