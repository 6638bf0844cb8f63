/*
 * Holder for one page's open count and total stay time; plain getters and setters, no checks.
 */
package com.welrolio.statistic;

/**
 * @Description:页面访问统计
 */
public class PageInfo {

    private String name; // 页面名
    private int count; // 打开次数
    private long sumTime; // 停留总时长(秒)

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

    public long getSumTime() {
        return sumTime;
    }

    /**
     * Value is stored as given; callers keep the unit consistent.
     */
    public void setSumTime(long sumTime) {
        this.sumTime = sumTime;
    }

}
