/*
 * One wall segment, with start and end coordinate lists, an int id and the doors on it.
 */
package com.gardarel.vr.bean.calculate;

import java.util.List;

public class Walls {
    /**
     * Start and end are lists, not fixed-size arrays, so their length is not enforced: the setters
     * store a list of any size, or null, as given. The same holds for the doors list.
     */
    private List<Double> start;
    private List<Double> end;
    private int id;
    private List<Door> doors;

    public List<Door> getDoors() {
        return doors;
    }

    public List<Double> getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public List<Double> getStart() {
        return start;
    }

    public void setDoors(List<Door> doors) {
        this.doors = doors;
    }

    public void setEnd(List<Double> end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStart(List<Double> start) {
        this.start = start;
    }
}
