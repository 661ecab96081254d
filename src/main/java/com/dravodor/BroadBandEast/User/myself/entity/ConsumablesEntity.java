/*
 * Plain holder for one consumable line: name, count, unit price and unit, exposed through getters
 * and setters with no check on any value.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

public class ConsumablesEntity {
    private String name; //耗材名称
    /**
     * Whole-number quantity, kept apart from the per-unit amount.
     */
    private int count; //数量
    private double amount; //单价
    private String unit; //单位

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
