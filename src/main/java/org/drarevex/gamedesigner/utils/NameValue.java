package org.drarevex.gamedesigner.utils;

import java.util.Objects;

/**
 * A plain name and value pair. Two pairs are equal when both their names and their values are
 * equal, so a recent file read back from the properties matches the one already listed.
 */
public class NameValue {

    private String name;
    private Object value;

    public NameValue() {
    }

    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NameValue)) {
            return false;
        }
        NameValue other = (NameValue) obj;
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
