/*
 * Checks that an ObjectMapper with JAXBElementMixin mixed into JAXBElement writes an element as
 * its bare value. The expected output is the JSON string alone, with neither the qualified name
 * nor the declared type in it.
 */
package co.norbetec.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

class JAXBElementMixinTest {

    @Test
    void writesJaxbElementAsItsBareValue() throws Exception {
        ObjectMapper mapper = new ObjectMapper().addMixIn(JAXBElement.class, JAXBElementMixin.class);
        JAXBElement<String> element = new JAXBElement<>(new QName("urn:bank", "iban"), String.class, "IR000000");
        assertEquals("\"IR000000\"", mapper.writeValueAsString(element));
    }
}
