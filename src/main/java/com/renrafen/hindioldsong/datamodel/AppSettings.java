/*
 * Plain holder for settings, with empty-string and false defaults; PanelsFragment reads IsActive
 * to choose between loading data and showing a maintenance alert.
 */
package com.renrafen.hindioldsong.datamodel;

public class AppSettings {
    public int ID = 0;
    public String AdRegisterationID = "";
    public String FullPageAd = "";
    public String BannerAd = "";
    public String NativeAd = "";
    public String Description = "";
    public String YouTubeAPI = "";
    public String RedirectLink = "";
    public String RedirectMsg = "";
    public Boolean FullPageAdEnable = false;
    public Boolean BannerAdEnable = false;
    public Boolean NativeAdEnable = false;
    public Boolean IsActive = false;
}
