/*
 * Retrofit converter factory that turns a response body into one String by reading it line by
 * line.
 */
package com.tallatix.android.common.http.converter;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 转换器(String)
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, and Retrofit asks factories in the order they
        // were added, so this one claims every response that no earlier factory took.
        return new StringBodyConverter();
    }

    final class StringBodyConverter implements Converter<ResponseBody, String> {
        @Override
        public String convert(ResponseBody value) throws IOException {
            // With no charset given, InputStreamReader uses the platform default, which on Android
            // is UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(value.byteStream()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a body of "a\nb"
                // becomes "ab".
                result.append(line);
            }
            return result.toString();
        }
    }
}
