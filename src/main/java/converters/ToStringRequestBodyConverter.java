/*
 * Turns any value into a text/plain UTF-8 request body holding the value's string form.
 */
package converters;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class ToStringRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final ToStringRequestBodyConverter<Object> INSTANCE = new ToStringRequestBodyConverter<>(0);
    public static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

    public ToStringRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf turns a null value into the text null; e.g. 3.5 becomes a body of 3.5.
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }

    public ToStringRequestBodyConverter(int i) {
    }

}
