package com.obmeren.constants;

/**
 * The QR types the create screens offer. A type travels between screens and into the database as
 * its name.
 */
public enum TypeEnum {
    URI, TEXT, ADDRESSBOOK, TEL, EMAIL_ADDRESS;

    /**
     * Returns the type with the given name, or defValue when the name is null or unknown.
     */
    public static TypeEnum valueOfBySafe(String name, TypeEnum defValue) {
        if (name != null) {
            for (TypeEnum type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return defValue;
    }
}
