/*
 * Declares an empty marker interface with no methods or constants.
 */
package converters;

public interface ConverterMarker {
}
