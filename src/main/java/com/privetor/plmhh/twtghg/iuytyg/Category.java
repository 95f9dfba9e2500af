/*
 * A mutable, serializable record of one category. The two- and three-argument constructors default
 * checked to false, and the empty constructor also sets id to 0 and data to an empty string.
 */
package com.privetor.plmhh.twtghg.iuytyg;

import java.io.Serializable;

/**
 * A schedule category: id, its name in data, and
 * whether it is the selected one. ScheduleStore keeps the list as JSON.
 */
public class Category implements Serializable {
    private int id;
    private String data;
    /**
     * Nothing here keeps checked true on only one category of a list; code that edits the list
     * must keep that rule.
     */
    private boolean checked;

    public Category() {
        this(0, "", false);
    }

    public Category(int id, String data) {
        this(id, data, false);
    }

    public Category(int id, String data, boolean checked) {
        this.id = id;
        this.data = data;
        this.checked = checked;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
