/*
 * A Gson exclusion rule that keeps a field only when its declared type is a primitive, enum,
 * Object, Boolean, Character, string, number, Date, Collection or Map, and skips every other
 * field.
 */
package com.dorbenor.netlibrary.okhttp.request;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 请求体只带值, 列表和 Map; 实体里关联的对象 (如会员里的等级) 不上传
 */
public class IgnoreStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // The declared type decides, not the value: a field declared Object that holds an entity
        // is kept, while an int[] field is dropped because array classes are not primitive.
        Class<?> c = f.getDeclaredClass();
        return !(c.isPrimitive() || c.isEnum() || c == Object.class || c == Boolean.class || c == Character.class
                || CharSequence.class.isAssignableFrom(c) || Number.class.isAssignableFrom(c)
                || Date.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c)
                || Map.class.isAssignableFrom(c));
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
