package converters;

/**
 * The interface declares no members, so implementing it adds only a type.
 */
@markers.Marker
public interface ConverterMarker {
}
