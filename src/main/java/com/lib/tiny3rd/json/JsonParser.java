package com.lib.tiny3rd.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.List;

/**
 * JSON to bean and back, on Jackson. Beans are read and written through their fields, whose names
 * are the server's keys (@JsonProperty renames one); unknown keys are ignored. A null, empty or
 * unreadable text gives null rather than an exception.
 * fromJson/fromJsonList and parse/parseList are the same operations under two names.
 */
public class JsonParser {
    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .disable(MapperFeature.AUTO_DETECT_GETTERS, MapperFeature.AUTO_DETECT_IS_GETTERS,
                    MapperFeature.AUTO_DETECT_SETTERS)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT,
                    DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT,
                    DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .build();

    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty() || clazz == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty() || clazz == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With withNulls, fields that are null are written too (as null) rather than left out.
     */
    public String toJson(Object object, boolean withNulls) {
        if (!withNulls) {
            return toJson(object);
        }
        try {
            return MAPPER.copy().setSerializationInclusion(JsonInclude.Include.ALWAYS).writeValueAsString(object);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }
}
