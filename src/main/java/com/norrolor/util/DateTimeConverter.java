/*
 * Converts Joda DateTime values to and from JSON strings for Gson: serialization writes the
 * DateTime's toString form, and deserialization parses the element's string back with the DateTime
 * string constructor. Util registers it as the DateTime type adapter.
 */
package com.norrolor.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeConverter implements JsonDeserializer, JsonSerializer {

    @Override
    public final JsonElement serialize(Object object, Type typeOfSrc, JsonSerializationContext context) {
        DateTime dateTime = (DateTime) object;
        return new JsonPrimitive(dateTime.toString());
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        return new DateTime(jsonElement.getAsString());
    }

}
