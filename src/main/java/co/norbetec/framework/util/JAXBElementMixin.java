/*
 * @JsonValue makes Jackson serialize the getValue result instead of the object's properties.
 */
package co.norbetec.framework.util;

import com.fasterxml.jackson.annotation.JsonValue;

public interface JAXBElementMixin {
    @JsonValue
    Object getValue();
}
