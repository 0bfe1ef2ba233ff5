/*
 * Lets Retrofit carry strings and primitive values, boxed or not, as plain text bodies. For
 * request bodies, every supported type maps to one shared converter that writes the value's string
 * form. For response bodies, each type maps to its own parser in ResponseConverters. Returning
 * null for other types lets Retrofit ask the next registered factory.
 */
package converters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import androidx.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveConverterFactory extends Converter.Factory {
    /** Create an instance using default configuration. */
    public static PrimitiveConverterFactory create() {
        // Uses the int-taking constructor; both constructors only call super and keep no state.
        return new PrimitiveConverterFactory(0);
    }

    public PrimitiveConverterFactory() {
        super();
    }

    @Override
    public @Nullable Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] annotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Compares Type objects by identity, so only these exact classes match; a parameterized
        // type or any other class falls through to null.
        if (type == String.class
                || type == Boolean.class
                || type == Boolean.TYPE
                || type == Byte.class
                || type == Byte.TYPE
                || type == Character.class
                || type == Character.TYPE
                || type == Double.class
                || type == Double.TYPE
                || type == Float.class
                || type == Float.TYPE
                || type == Integer.class
                || type == Integer.TYPE
                || type == Long.class
                || type == Long.TYPE
                || type == Short.class
                || type == Short.TYPE) {
            // One converter covers every listed type, since String.valueOf renders each of them,
            // e.g. Integer 42 as the body text 42.
            return ToStringRequestBodyConverter.INSTANCE;
        }

        return null;
    }

    @Override
    public @Nullable Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Example: an int return type matches Integer.TYPE below, and a body of 42 becomes 42. A
        // body that fails to parse throws from the chosen converter's convert.
        if (type == String.class) {
            return ResponseConverters.StringResponseConverter.INSTANCE;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return ResponseConverters.BooleanResponseConverter.INSTANCE;
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return ResponseConverters.ByteResponseConverter.INSTANCE;
        }
        if (type == Character.class || type == Character.TYPE) {
            return ResponseConverters.CharacterResponseConverter.INSTANCE;
        }
        if (type == Double.class || type == Double.TYPE) {
            return ResponseConverters.DoubleResponseConverter.INSTANCE;
        }
        if (type == Float.class || type == Float.TYPE) {
            return ResponseConverters.FloatResponseConverter.INSTANCE;
        }
        if (type == Integer.class || type == Integer.TYPE) {
            return ResponseConverters.IntegerResponseConverter.INSTANCE;
        }
        if (type == Long.class || type == Long.TYPE) {
            return ResponseConverters.LongResponseConverter.INSTANCE;
        }
        if (type == Short.class || type == Short.TYPE) {
            return ResponseConverters.ShortResponseConverter.INSTANCE;
        }

        return null;
    }

    public PrimitiveConverterFactory(int i) {
        super();
    }
}
