/*
 * Lists value kinds in pairs: each base kind has an even ordinal, and its ArrayOf form has the
 * next odd one.
 */
package co.norbetec.framework.util;

public enum DataType {
    Byte,
    ArrayOfByte,
    Int16,
    ArrayOfInt16,
    Int32,
    ArrayOfInt32,
    Int64,
    ArrayOfInt64,
    Boolean,
    ArrayOfBoolean,
    Decimal,
    ArrayOfDecimal,
    String,
    ArrayOfString,
    DateTime,
    ArrayOfDateTime,
    Float,
    ArrayOfFloat,
    Double,
    ArrayOfDouble,
    Enum,
    ArrayOfEnum,
    Object,
    ArrayOfObject
}
