/*
 * Plain data holder for one advertisement: an id, small and large image references, content,
 * title, target URL and remark, all kept as strings in public fields with matching getters and
 * setters. MenuListener reads one back from a clicked view's tag, opening getAd_url with a view
 * intent and passing getAd_id to the open statistic.
 */
package com.welrolio.convert.entity;

public class AdvertiseEntity {

    public String ad_id;
    public String image_small;
    public String image_big;
    public String ad_content;
    public String ad_titile;
    public String ad_url;
    public String ad_remark;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getImage_small() {
        return image_small;
    }

    public void setImage_small(String image_small) {
        this.image_small = image_small;
    }

    public String getImage_big() {
        return image_big;
    }

    public void setImage_big(String image_big) {
        this.image_big = image_big;
    }

    public String getAd_content() {
        return ad_content;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public String getAd_titile() {
        return ad_titile;
    }

    public void setAd_titile(String ad_titile) {
        this.ad_titile = ad_titile;
    }

    /**
     * MenuListener hands this value to Uri.parse. If that step or the launch fails, the click only
     * shows a toast.
     */
    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_remark() {
        return ad_remark;
    }

    public void setAd_remark(String ad_remark) {
        this.ad_remark = ad_remark;
    }

}
