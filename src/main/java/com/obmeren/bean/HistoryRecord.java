package com.obmeren.bean;

/**
 * One entry of the scan history: the ParsedResultType name, the result as JSON and its display text.
 */
public interface HistoryRecord {

    String getType();

    String getFormatContent();

    String getContent();
}
