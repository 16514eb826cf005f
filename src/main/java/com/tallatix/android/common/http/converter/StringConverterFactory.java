package com.tallatix.android.common.http.converter;

import f.ba;

import h.e_2;
import h.v;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 转换器(String)
 */
public class StringConverterFactory extends e_2.a_2 {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public e_2<ba, ?> a(Type type, Annotation[] annotations, v retrofit) {
        return new StringBodyConverter();
    }

    /**
     * Reads the whole body line by line and joins the lines with no separators, so "a\nb" becomes
     * "ab".
     */
    final class StringBodyConverter implements e_2<ba, String> {
        @Override
        public String a(ba value) throws IOException {
            // The reader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(value.d()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        }
    }
}
