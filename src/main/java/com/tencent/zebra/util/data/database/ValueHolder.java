package com.tencent.zebra.util.data.database;

/**
 * A plain holder for up to ten string values. Only values one to five have Text accessors, and
 * those turn null into an empty string.
 */
public class ValueHolder {
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
    /**
     * @return the value8
     */
    public final String getValue8() {
        // Values six to ten return null when unset, unlike the Text getters for values one to
        // five.
        return value8;
    }

    /**
     * @param value8 the value8 to set
     */
    public final void setValue8(String value8) {
        this.value8 = value8;
    }

    /**
     * @return the value9
     */
    public final String getValue9() {
        return value9;
    }

    /**
     * @param value9 the value9 to set
     */
    public final void setValue9(String value9) {
        this.value9 = value9;
    }

    /**
     * @return the value10
     */
    public final String getValue10() {
        return value10;
    }

    /**
     * @param value10 the value10 to set
     */
    public final void setValue10(String value10) {
        this.value10 = value10;
    }

    /**
     * @return the value6
     */
    public final String getValue6() {
        return value6;
    }

    /**
     * @param value6 the value6 to set
     */
    public final void setValue6(String value6) {
        this.value6 = value6;
    }

    /**
     * @return the value7
     */
    public final String getValue7() {
        return value7;
    }

    /**
     * @param value7 the value7 to set
     */
    public final void setValue7(String value7) {
        this.value7 = value7;
    }

    /**
     * @return the value5, or an empty string if unset
     */
    public String getValue5Text() {
        // Returns an empty string instead of null so callers can use the result directly; a stored
        // empty string and an unset value both read the same way.
        return value5 == null ? "" : value5;
    }

    /**
     * @param value5 the value5 to set
     */
    public void setValue5Text(String value5) {
        this.value5 = value5;
    }

    /**
     * @return the value1, or an empty string if unset
     */
    public String getValue1Text() {
        return value1 == null ? "" : value1;
    }

    /**
     * @param value1 the value1 to set
     */
    public void setValue1Text(String value1) {
        this.value1 = value1;
    }

    /**
     * @return the value2, or an empty string if unset
     */
    public String getValue2Text() {
        return value2 == null ? "" : value2;
    }

    /**
     * @param value2 the value2 to set
     */
    public void setValue2Text(String value2) {
        this.value2 = value2;
    }

    /**
     * @return the value3, or an empty string if unset
     */
    public String getValue3Text() {
        return value3 == null ? "" : value3;
    }

    /**
     * @param value3 the value3 to set
     */
    public void setValue3Text(String value3) {
        this.value3 = value3;
    }
    
    /** 
     * @return the value4, or an empty string if unset
     */
    public String getValue4Text() {
        return value4 == null ? "" : value4;
    }

    /**
     * @param value4 the value4 to set
     */
    public void setValue4Text(String value4) {
        this.value4 = value4;
    }
}
