/*
 * Groups one Retrofit response converter per supported type; each reads the whole body as text
 * with ResponseBody.string and turns it into the target value. Every class holds a shared INSTANCE
 * built with its int constructor. None keeps state, so the factory can return the same instance
 * for every call. The numeric types parse with the boxed type's valueOf, so malformed text
 * surfaces as NumberFormatException rather than IOException.
 */
package converters;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseConverters {

    public static final class ShortResponseConverter implements Converter<ResponseBody, Short> {
        public static final ShortResponseConverter INSTANCE = new ShortResponseConverter(0);

        public ShortResponseConverter() {
        }

        @Override
        public Short convert(ResponseBody body) throws IOException {
            // Short.valueOf accepts only -32768 to 32767 with no surrounding whitespace; 70000, an
            // empty body or a body ending in a newline throws NumberFormatException.
            return Short.valueOf(body.string());
        }

        public ShortResponseConverter(int i) {
        }

    }

    public static final class LongResponseConverter implements Converter<ResponseBody, Long> {
        public static final LongResponseConverter INSTANCE = new LongResponseConverter(0);

        public LongResponseConverter() {
        }

        @Override
        public Long convert(ResponseBody body) throws IOException {
            return Long.valueOf(body.string());
        }

        public LongResponseConverter(int i) {
        }

    }

    public static final class IntegerResponseConverter implements Converter<ResponseBody, Integer> {
        public static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter(0);

        public IntegerResponseConverter() {
        }

        @Override
        public Integer convert(ResponseBody body) throws IOException {
            // Integer.valueOf rejects a trailing newline, so a body of 42 followed by a line break
            // fails while 42 alone gives 42.
            return Integer.valueOf(body.string());
        }

        public IntegerResponseConverter(int i) {
        }

    }

    public static final class FloatResponseConverter implements Converter<ResponseBody, Float> {
        public static final FloatResponseConverter INSTANCE = new FloatResponseConverter(0);

        public FloatResponseConverter() {
        }

        @Override
        public Float convert(ResponseBody body) throws IOException {
            // Float.valueOf trims leading and trailing whitespace and accepts forms such as 1.5,
            // 1e3 or NaN.
            return Float.valueOf(body.string());
        }

        public FloatResponseConverter(int i) {
        }

    }

    public static final class DoubleResponseConverter implements Converter<ResponseBody, Double> {
        public static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter(0);

        public DoubleResponseConverter() {
        }

        @Override
        public Double convert(ResponseBody body) throws IOException {
            return Double.valueOf(body.string());
        }

        public DoubleResponseConverter(int i) {
        }

    }

    public static final class CharacterResponseConverter implements Converter<ResponseBody, Character> {
        public static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter(0);

        public CharacterResponseConverter() {
        }

        @Override
        public Character convert(ResponseBody body) throws IOException {
            String string = body.string();
            // The body must be exactly one char: an empty body reports length 0 and ab reports
            // length 2, both as IOException.
            if (string.length() != 1) {
                throw new IOException("Expected body of length 1 for Character conversion but was " + string.length());
            }
            return Character.valueOf(string.charAt(0));
        }

        public CharacterResponseConverter(int i) {
        }

    }

    public static final class ByteResponseConverter implements Converter<ResponseBody, Byte> {
        public static final ByteResponseConverter INSTANCE = new ByteResponseConverter(0);

        public ByteResponseConverter() {
        }

        @Override
        public Byte convert(ResponseBody body) throws IOException {
            // The byte range is -128 to 127, so 200 throws NumberFormatException.
            return Byte.valueOf(body.string());
        }

        public ByteResponseConverter(int i) {
        }

    }

    public static final class BooleanResponseConverter implements Converter<ResponseBody, Boolean> {
        public static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter(0);

        public BooleanResponseConverter() {
        }

        @Override
        public Boolean convert(ResponseBody body) throws IOException {
            // Never throws on content: only true, in any letter case, gives true; 1, yes or an
            // empty body give false.
            return Boolean.valueOf(body.string());
        }

        public BooleanResponseConverter(int i) {
        }

    }

    public static final class StringResponseConverter implements Converter<ResponseBody, String> {
        public static final StringResponseConverter INSTANCE = new StringResponseConverter(0);

        public StringResponseConverter() {
        }

        @Override
        public String convert(ResponseBody value) throws IOException {
            // ResponseBody.string reads the whole body, decodes it with the Content-Type charset
            // or UTF-8, and closes the body.
            return readString(value);
        }

        public String readString(ResponseBody body) throws IOException {
            return body.string();
        }

        public StringResponseConverter(int i) {
        }

    }
}
