package com.obmeren.bean;

/**
 * Plain mutable holder. Fields start as null, 0 and false, and the setters accept any value
 * without checks.
 */
public class ScanInfoBean {
    private String text1;
    private String text2;
    private String text3;
    private int count;
    private boolean flag;

    public ScanInfoBean() {

    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
