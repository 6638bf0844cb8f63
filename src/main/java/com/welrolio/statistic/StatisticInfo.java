/*
 * Holds one record of the stainfo table, with every column kept as a String so Database can copy
 * values with plain put and getString calls. Database.insertData reads all fields except id, and
 * Database.queryAll fills all of them, id included, from one cursor row. Nothing here checks or
 * converts a value, so numbers such as staysecond or apicount stay as text.
 */
package com.welrolio.statistic;

public class StatisticInfo {
    
    /**
     * Text form of the table's _id; it stays null on an object built for insertData, because the
     * database assigns the id on insert.
     */
    private String id; // 编号
    private String appkey; // 应用唯一标识
    /**
     * Goes into a NOT NULL column, as appkey does, so both must be set before insertData or the
     * insert fails.
     */
    private String version; // 应用版本号
    private String registertime; // 应用注册时间(首次启动时间)
    private String deviceidentifier; // 应用运行设备编号
    private String source; // 用户来源
    private String launchtime; // 应用启动时间
    private String staysecond; // 应用存活时长
    private String devicename;
    private String devicesystem;
    private String devicemodel;
    /**
     * apicount, pagesta, registerInfo and purchaseInfo are free-form strings whose format Database
     * neither builds nor parses.
     */
    private String apicount; // APIkey调用次数
    private String pagesta; // 模块浏览次数
    private String registerInfo; // 用户注册信息
    private String purchaseInfo; // 购买详情

    /**
     * Each getter returns the field as stored and each setter replaces it without any validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getDeviceidentifier() {
        return deviceidentifier;
    }

    public void setDeviceidentifier(String deviceidentifier) {
        this.deviceidentifier = deviceidentifier;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLaunchtime() {
        return launchtime;
    }

    public void setLaunchtime(String launchtime) {
        this.launchtime = launchtime;
    }

    public String getStaysecond() {
        return staysecond;
    }

    public void setStaysecond(String staysecond) {
        this.staysecond = staysecond;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicesystem() {
        return devicesystem;
    }

    public void setDevicesystem(String devicesystem) {
        this.devicesystem = devicesystem;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getApicount() {
        return apicount;
    }

    public void setApicount(String apicount) {
        this.apicount = apicount;
    }

    public String getPagesta() {
        return pagesta;
    }

    public void setPagesta(String pagesta) {
        this.pagesta = pagesta;
    }

    public String getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }

    public String getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(String purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public String toString() {
        // Prints every field, including unset ones as null; an object not yet inserted shows
        // id=null.
        return "StatisticInfo [id=" + id + ", appkey=" + appkey + ", version=" + version + ", registertime="
                + registertime + ", deviceidentifier=" + deviceidentifier + ", source=" + source + ", launchtime="
                + launchtime + ", staysecond=" + staysecond + ", devicename=" + devicename + ", devicesystem="
                + devicesystem + ", devicemodel=" + devicemodel + ", apicount=" + apicount + ", pagesta=" + pagesta
                + ", registerInfo=" + registerInfo + ", purchaseInfo=" + purchaseInfo + "]";
    }

}
