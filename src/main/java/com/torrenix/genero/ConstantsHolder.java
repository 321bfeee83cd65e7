/*
 * Declares an empty final class that holds no members or behavior.
 */
package com.torrenix.genero;

public final class ConstantsHolder {
}
