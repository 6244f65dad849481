/*
 * Declares a contract for objects that can report whether they are valid and can be reset.
 */
package com.obmeren.d;

public interface Validatable {

    boolean isValid();

    void reset();
}
