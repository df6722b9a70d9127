// Stand-in for the push SDK's tag: a name of 1 to 40 characters without a comma.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public boolean isValidTagValue(String value) {
        return value.matches("[^,]{1,40}");
    }
}
