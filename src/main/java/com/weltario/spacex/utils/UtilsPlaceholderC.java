/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.weltario.spacex.utils;

public final class UtilsPlaceholderC {
}
