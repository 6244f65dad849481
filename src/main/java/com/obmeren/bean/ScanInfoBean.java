/*
 * Mutable holder for one scanned document entry: thumbnail path, name, last-edit text, page count
 * and a selection flag. All values come in through setters after the no-argument constructor, with
 * no checks, so fields stay null, 0 or false until set.
 */
package com.obmeren.bean;

public class ScanInfoBean {
    private String thumbnailPath;
    private String docName;
    /**
     * Kept as text, not as a numeric time.
     */
    private String lastEdit;
    private int pageCount;
    private boolean selected;

    public ScanInfoBean() {

    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLastEdit() {
        return lastEdit;
    }

    public void setLastEdit(String lastEdit) {
        this.lastEdit = lastEdit;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
