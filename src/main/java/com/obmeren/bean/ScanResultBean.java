/*
 * A row of the ScanResult table holding one history entry: its type, JSON content and display text
 * in the columns named here, with id and timestamp inherited from BaseDBBean.
 */
package com.obmeren.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

@Table("ScanResult")
public class ScanResultBean extends BaseDBBean implements HistoryRecord {

    @Column("type")
    private String type;
    @Column("format_content")
    private String formatContent;
    @Column("content")
    private String content;

    /**
     * Private, so it can be reached only from inside the class or through reflection; it builds an
     * empty row with timestamp 0.
     */
    private ScanResultBean() {
        super(0L);
    }

    public ScanResultBean(String type, String formatContent, String content, long timestamp) {
        super(timestamp);
        this.type = type;
        this.formatContent = formatContent;
        this.content = content;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getFormatContent() {
        return formatContent;
    }

    @Override
    public String getContent() {
        return content;
    }
}
