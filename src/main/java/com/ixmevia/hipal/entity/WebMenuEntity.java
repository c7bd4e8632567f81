/*
 * Plain data holder that Gson fills from a JSON object, mapping the keys refresh, userRole,
 * moreInfo, showExport, showShare and eventReportExport onto fields read and written through
 * getters and setters, with a toString that prints all six.
 */
package com.ixmevia.hipal.entity;

import com.google.gson.annotations.SerializedName;

public class WebMenuEntity {
    @SerializedName("refresh")
    private int refresh;
    @SerializedName("userRole")
    private int userRole = -1;

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @SerializedName("moreInfo")
    private int moreInfo;
    @SerializedName("showExport")
    private int showExport;
    @SerializedName("showShare")
    private int showShare;
    @SerializedName("eventReportExport")
    private String eventReportExport;

    public int getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(int moreInfo) {
        this.moreInfo = moreInfo;
    }

    public int getShowExport() {
        return showExport;
    }

    public void setShowExport(int showExport) {
        this.showExport = showExport;
    }

    public int getShowShare() {
        return showShare;
    }

    public void setShowShare(int showShare) {
        this.showShare = showShare;
    }

    public String getEventReportExport() {
        return eventReportExport;
    }

    public void setEventReportExport(String eventReportExport) {
        this.eventReportExport = eventReportExport;
    }

    @Override
    public String toString() {
        return "WebMenuEntity{" +
                "moreInfo=" + moreInfo +
                ", showExport=" + showExport +
                ", showShare=" + showShare +
                ", eventReportExport='" + eventReportExport + '\'' +
                ", refresh=" + refresh +
                ", userRole=" + userRole +
                '}';
    }
}
