/*
 * Holds display labels as fixed string arrays, one per unit category: currencies, precious metals
 * and fuels, weight, volume, length, area, temperature, speed, time, angle, data size, energy,
 * force, power, pressure, typographic and screen measures, and a two-entry currency list. The
 * fields are final, but the array elements can still be reassigned, since Java arrays are mutable.
 */
package com.welrolio.convert.main;

public class Type {
    public static final String[] str0 = new String[]{"美元", "人民币", "港币", "日元",
            "加元", "欧元", "澳元", "新台币", "泰国铢", "阿比索",
            "英镑", "澳门元", "菲比索", "新西兰元", "韩国元",
            "挪威克朗", "丹麦克朗", "瑞士法郎", "新加坡元", "瑞典克朗"};
    public static final String[] str1 = new String[]{"盎司金", "克金", "百克金", "两金",
            "盎司银", "克银", "百克银", "两银", "桶原油",
            "升90汽油", "升93汽油", "升97汽油", "升柴油"};
    public static final String[] str2 = new String[]{"盎司", "磅", "吨(美制)", "克", "千克", "吨", "钱", "两", "斤", "担"};
    public static final String[] str3 = new String[]{"茶匙", "汤匙", "液量盎司", "杯", "品脱", "夸脱", "加仑", "毫升", "升", "立方英寸", "立方英尺", "立方毫米", "立方厘米", "立方米", "打兰"};
    /**
     * The label 里 appears twice, at index 13 and 19, so the two entries can only be told apart by
     * position.
     */
    public static final String[] str4 = new String[]{"英寸", "英尺", "码", "英里", "埃", "纳米", "微米", "毫米", "厘米", "米", "公里", "海里", "毫", "里", "分", "寸", "尺", "丈", "引", "里", "天文单位", "光年", "秒差距"};
    public static final String[] str5 = new String[]{"平方英寸", "平方英尺", "平方英码", "平方英里", "平方毫米", "平方厘米", "平方米", "平方公里", "英亩", "公顷", "平方毫", "平方厘", "平方分", "平方寸", "平方尺", "平方丈", "亩", "坪", "分", "甲"};
    public static final String[] str6 = new String[]{"摄氏", "华氏 ", "绝对温度"};
    public static final String[] str7 = new String[]{"米每秒", "公里每分", "公里每小时", "英尺每秒", "英里每小时", "节", "声速", "光速"};
    public static final String[] str8 = new String[]{"纳秒", "微秒", "毫秒", "秒", "分钟", "小时", "天", "周", "年"};
    public static final String[] str9 = new String[]{"梯度", "度", "弧度"};
    /**
     * Indices 0 to 3 are bit units and 4 to 8 are byte units.
     */
    public static final String[] str10 = new String[]{"Bit", "KBits", "MBits", "GBits", "Byte", "KBytes", "MBytes", "GBytes", "TBytes"};
    public static final String[] str11 = new String[]{"焦耳", "尺磅", "克卡", "千克卡", "英热单位", "尔格", "瓦小时", "千瓦小时", "升大气", "牛顿米", "千克米"};
    public static final String[] str12 = new String[]{"牛顿", "达因", "千克力", "转换力", "磅达"};
    public static final String[] str13 = new String[]{"瓦特", "千瓦", "百万瓦特", "千兆瓦", "马力", "尺磅每分"};
    public static final String[] str14 = new String[]{"帕", "千帕", "巴", "毫米汞柱", "厘米汞柱", "英寸汞柱", "米水柱", "大气压"};
    public static final String[] str15 = new String[]{"点", "字", "英寸", "毫米", "厘米", "像素（Mac）", "像素（Win）", "像素（本机）", "像素（打印）"};
    /**
     * Repeats the first two entries of str0 in the same order: 美元 at index 0 and 人民币 at index 1.
     */
    public static final String[] str16 = new String[]{"美元", "人民币"};
}
