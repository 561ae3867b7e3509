/*
 * Gson adapter for Long: a null token or an empty string reads as 0; other text or numbers are
 * parsed through BigDecimal and narrowed to long.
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
 * Reads long/Long: null or "" gives 0, a number or a numeric string its value.
 */
public class LongDefault0Adapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0L;
        }
        String s = in.nextString();
        if (s.isEmpty()) {
            return 0L;
        }
        try {
            // "3000000000.7" gives 3000000000: longValue drops the fraction, and a value beyond
            // the long range keeps only its low 64 bits.
            return new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
