// Replacement for LiteOrm's AssignType (com.litesuits.orm.db.enums), which no registry here serves.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
