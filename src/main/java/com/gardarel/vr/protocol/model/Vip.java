/*
 * Pairs a level with a money amount, and the three constants name levels 1 to 3, though nothing
 * restricts level to them.
 */
package com.gardarel.vr.protocol.model;

public class Vip {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    private Integer level;
    /**
     * Double holds the amount in binary floating point, so a value such as 0.1 is not stored
     * exactly.
     */
    private Double money;

    public Integer getLevel() {
        return level;
    }

    public Double getMoney() {
        return money;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

}
