/*
 * Declares four flag constants that have no fields or methods of their own.
 */
package co.norbetec.framework.util;

public enum FilterFlag {

    MULTI_LINE,
    NO_MARKUP,
    NO_SCRIPTING,
    NO_ANGL_EBRACKETS;
}
