/*
 * Plain Java bean with two private fields, each reached only through its getter and setter;
 * booksType is 0 and isshowDeleta true until set.
 */
package com.mvsjd.qahsa.ioskan;

/**
 * An account book of the user (types 1 to 6). Java bean, so callers may use both
 * booksType = x and setBooksType(x).
 */
public class AccountBookItem {
    private int booksType;
    /** Whether the delete mark may show; the standard book (type 1) keeps false. */
    private boolean isshowDeleta = true;

    public int getBooksType() {
        return booksType;
    }

    public void setBooksType(int booksType) {
        this.booksType = booksType;
    }

    public boolean getIsshowDeleta() {
        return isshowDeleta;
    }

    public void setIsshowDeleta(boolean isshowDeleta) {
        this.isshowDeleta = isshowDeleta;
    }
}
