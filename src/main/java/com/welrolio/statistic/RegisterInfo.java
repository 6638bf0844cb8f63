/*
 * Holder for a registered user's name and registration time, both kept as strings.
 */
package com.welrolio.statistic;

/**
 * @Description:注册用户信息
 */
public class RegisterInfo {

    private String userName; // 用户名
    private String registeTime; // 注册时间戳

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRegisteTime() {
        return registeTime;
    }

    /**
     * The time is stored as an unchecked string.
     */
    public void setRegisteTime(String registeTime) {
        this.registeTime = registeTime;
    }

}
