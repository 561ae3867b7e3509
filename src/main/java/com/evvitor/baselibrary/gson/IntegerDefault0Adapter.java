/*
 * Gson adapter for Integer: a null token or an empty string reads as 0, anything else goes through
 * BigDecimal, and a non-number becomes a JsonSyntaxException.
 */
package com.evvitor.baselibrary.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads int/Integer: null or "" gives 0, a number or a numeric string its value.
 */
public class IntegerDefault0Adapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        String s = in.nextString();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            // BigDecimal accepts "12.9" or "1e2". intValue drops the fraction, so "12.9" gives 12,
            // and keeps only the low 32 bits of larger values.
            return new BigDecimal(s).intValue();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
