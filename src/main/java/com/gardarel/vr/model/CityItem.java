/*
 * Wraps a City with a display name for an indexed list. getFieldIndexBy returns that name as the
 * index key, b replaces the name, and a ignores its argument.
 */
package com.gardarel.vr.model;

import com.gardarel.vr.protocol.model.City;

import me.yokeyword.indexablerv.IndexableEntity;

public class CityItem implements IndexableEntity {

    private String name;
    private City city;

    public CityItem(String name, City city) {
        this.name = name;
        this.city = city;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    public City getCity() {
        return city;
    }

    @Override
    public void a(String target) {

    }

    public String getName() {
        return name;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

}
