package com.obmeren.bean;

/**
 * One page of a document: its file path and the two selection flags DocPagerAdapter keeps.
 */
public class DocPageItem {
    private String path;
    private boolean checked;
    private boolean selected;

    public DocPageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
