package com.belritia.arrow.core.message.base;

/**
 * One typed value of a message body: the class tells BytesUtils.value2ByteArray how to write the value.
 */
public class BytePair {
    private Class<?> clazz;
    private Object object;

    public BytePair(Class<?> clazz, Object object) {
        this.clazz = clazz;
        this.object = object;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Object getObject() {
        return object;
    }
}
