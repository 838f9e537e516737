/*
 * Describes one selectable item with an id, a name, an object type and a selected flag, and the
 * two constants give the type codes for text and picture.
 */
package com.gardarel.vr.protocol.model;

public class SubSearchItem {
    public static final int OBJ_TYPE_TEXT = 1;
    public static final int OBJ_TYPE_PIC = 74;
    private String id;
    private String name;
    /**
     * This is a boxed Integer that stays null until set, so compare it with OBJ_TYPE_TEXT or
     * OBJ_TYPE_PIC by value after a null check.
     */
    private Integer obj_type;
    /**
     * It starts false rather than null, but setSelected(null) can still make it null.
     */
    private Boolean selected = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
