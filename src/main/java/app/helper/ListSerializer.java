/*
 * Uses one shared instance: serialize writes any Serializable through Java object serialization
 * into NO_WRAP Base64, and deserialize reverses both steps, so the two must keep the same flag.
 */
package app.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable list into a Base64 string for SharedPreferences, and back.
 */
public final class ListSerializer {
    private static final ListSerializer instance = new ListSerializer();

    public static ListSerializer getInstance() {
        return instance;
    }

    public String serialize(Serializable list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public Object deserialize(String text) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
