/*
 * Wraps one int that is set only through the constructor.
 */
package com.obmeren.bean.value;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
