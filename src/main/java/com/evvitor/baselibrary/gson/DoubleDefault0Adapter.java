/*
 * Gson adapter for Double: write emits the value or null, and read maps a null token or an empty
 * string to 0 and parses anything else as a double.
 */
package com.evvitor.baselibrary.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads double/Double: null or "" gives 0, a number or a numeric string its value.
 */
public class DoubleDefault0Adapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0d;
        }
        // nextString also reads NUMBER tokens as text; other tokens, such as booleans, make it
        // throw.
        String s = in.nextString();
        if (s.isEmpty()) {
            return 0d;
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
