/*
 * Mutable message for the event bus. It carries an int type code, an index, an untyped payload and
 * a string tag, all filled in through setters after construction.
 */
package com.lib.tiny3rd.event;

public class EventMessage<T> {
    private int type;   //事件码
    private int index;  //事件索引
    private Object payload; //携带数据

    private String tag;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public Object getPayload() {
        return payload;
    }

    public String getTag() {
        return tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
