/*
 * Holds one ARGB color for a UI style. The constructor scans style values and parses the
 * background entry, trying the raw value first and the resolved value second. Failures are logged
 * as JSON to the crash log and leave the color at 0, which is fully transparent.
 */
package ui.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.AppHelper;

public class StyleColor {
    @ColorInt
    private int color;

    /**
     * With several BACKGROUND_COLOR entries the last one wins. With none, or with no arguments,
     * the color stays 0.
     */
    public StyleColor(@NonNull StyleValue... styleValues) {
        for (StyleValue styleValue : styleValues) {
            Object underlyingValue = styleValue.getValue();
            Object resolvedValue = styleValue.getResolvedValue();
            if (styleValue.getProperty() == StyleProperty.BACKGROUND_COLOR) {
                applyColor(underlyingValue, resolvedValue);
            }
        }
    }

    /**
     * If building the JSON fails, a plain string with the class name and message is logged
     * instead, and the stack trace is dropped.
     */
    protected final void reportError(@NonNull RuntimeException exception) {
        String className = getClass().getSimpleName();
        String message = exception.getMessage();
        String stackTrace = Arrays.toString(exception.getStackTrace());

        try {
            JSONObject data = new JSONObject();
            data.put("class_name", className);
            data.put("message", message);
            data.put("stack_trace", stackTrace);
            String payload = data.toString();
            AppHelper.getInstance().logToCrashlytics(payload);
        } catch (JSONException jsonError) {
            String fallback = "class: " + className + " | message: " + message;
            AppHelper.getInstance().logToCrashlytics(fallback);
        }
    }

    /**
     * For example, primary "#zz" with secondary "#FF0000" yields red and reports the primary
     * error. If both fail, only the secondary error is reported and 0 is returned. A non-String
     * primary such as a boxed Integer is never parsed and gives 0.
     */
    protected final int parseColor(@NonNull Object primaryValue, @Nullable Object secondaryValue) {
        int resultColor = 0;

        if (primaryValue instanceof String) {
            if (secondaryValue instanceof String) {
                try {
                    resultColor = Color.parseColor((String) primaryValue);
                } catch (RuntimeException primaryError) {
                    try {
                        resultColor = Color.parseColor((String) secondaryValue);
                        reportError(primaryError);
                    } catch (RuntimeException secondaryError) {
                        reportError(secondaryError);
                    }
                }
            } else {
                // A secondary value that is not a String is ignored here.
                try {
                    resultColor = Color.parseColor((String) primaryValue);
                } catch (RuntimeException parseError) {
                    reportError(parseError);
                }
            }
        }

        return resultColor;
    }

    @ColorInt
    public final int getColor() {
        return this.color;
    }

    protected final void applyColor(@NonNull Object primaryValue, @Nullable Object secondaryValue) {
        this.color = parseColor(primaryValue, secondaryValue);
    }

    /**
     * Unlike applyColor, a bad string here throws IllegalArgumentException to the caller instead
     * of being reported.
     */
    public final void setColor(@NonNull @Size(min = 1) String hexColor) {
        this.color = Color.parseColor(hexColor);
    }
}
