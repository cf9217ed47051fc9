/*
 * Pair of a name and an untyped value with no setters; HttpContentSource appends each pair to a
 * URL as name=value.
 */
package olla.mobile.mwananchi.model;

public class NameValue {
    private String name;
    private Object value;

    public NameValue(String name, Object value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
