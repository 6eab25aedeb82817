/*
 * Pairs a style property with one raw value, whose type is picked by the constructor overload.
 * StyleColor reads both the raw value and the resolved value as parse candidates.
 */
package ui.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds a property with its raw value: a String, a FontWeight, or a boxed Float or Integer.
 */
public final class StyleValue {

    @NonNull
    private final StyleProperty property;

    @Nullable
    private Object resolvedValue;

    @NonNull
    private final Object value;

    public StyleValue(@NonNull StyleProperty property, @NonNull String value) {
        this.property = property;
        this.value = value;
    }

    public StyleValue(@NonNull StyleProperty property, @NonNull FontWeight value) {
        this.property = property;
        this.value = value;
    }

    /**
     * The float is autoboxed to Float, which StyleColor does not parse as a color.
     */
    public StyleValue(@NonNull StyleProperty property, float value) {
        this.property = property;
        this.value = value;
    }

    /**
     * Autoboxed to Integer; StyleColor.parseColor parses only String values.
     */
    public StyleValue(@NonNull StyleProperty property, int color) {
        this.property = property;
        this.value = color;
    }

    @Nullable
    public Object getResolvedValue() {
        return this.resolvedValue;
    }

    @NonNull
    public StyleProperty getProperty() {
        return this.property;
    }

    @NonNull
    public Object getValue() {
        return this.value;
    }
}
