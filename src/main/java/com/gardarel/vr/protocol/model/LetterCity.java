/*
 * Groups a list of City entries under one letter string; the getter hands back the stored list
 * itself.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class LetterCity {

    private String letter;
    private List<City> list;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<City> getList() {
        return list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }


}
