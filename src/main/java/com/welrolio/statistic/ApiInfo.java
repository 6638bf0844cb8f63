/*
 * Holder for one API's address, description and call count; plain getters and setters, no checks.
 */
package com.welrolio.statistic;

/**
 * @Description:接口调用次数统计
 */
public class ApiInfo {

    private String api; // 接口地址
    private String introduce; // 接口说明
    private int count; // 调用次数

    /**
     * Returns whatever was last set, null before any setter call.
     */
    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
