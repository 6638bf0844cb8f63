/*
 * Holder for one purchase: time as a string, an integer source code, and quantity and amount as
 * doubles. Plain getters and setters with no validation.
 */
package com.welrolio.statistic;

/**
 * @Description:消费信息
 */
public class PurchaseInfo {

    private String time; // 消费时间戳
    private int source; // 消费来源
    private double count; // 数量
    private double money; // 钱数

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    /**
     * The amount is a double, so sums of amounts can pick up binary rounding.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
