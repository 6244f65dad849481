package com.obmeren.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Base of the history tables: an auto-increment id and the time of the last write.
 */
public class BaseDBBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    protected int id;
    @Column("timestamp")
    protected long timestamp;

    public BaseDBBean(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
