/*
 * Weather record mapped by Gson and also Serializable. Every instance field is a String except the
 * int id, and each is bound by @SerializedName to a JSON key spelled exactly like the field. Plain
 * getters and setters expose the fields, and toString prints all of them. Gson fills an instance
 * from a response, and callers read it through the getters or pass it on through Java
 * serialization.
 */
package com.ixmevia.hipal.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description 天气项目
 */
public class WeatherEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     * Newly added fields come back at their defaults.
     */
    private static final long serialVersionUID = 3618652956844773367L;
    /**
     * The trailing comments give underscore-style names, but Gson reads the annotation, so the
     * JSON must use the camelCase key.
     */
    @SerializedName("area")
    private String area;//area
    @SerializedName("areaId")
    private String areaId;//area_id
    @SerializedName("forecastTime")
    private String forecastTime;//forecast_time
    /**
     * Humidity and temperature stay strings, so units or formatting in the JSON pass through
     * unchanged. A JSON number is also accepted and kept as its text, and numeric use needs
     * parsing by the caller.
     */
    @SerializedName("humidity")
    private String humidity;
    /**
     * The only int field; a missing key leaves 0, and a value Gson cannot read as an int fails the
     * parse.
     */
    @SerializedName("id")
    private int id;
    /**
     * pubdate and forecastTime are kept as raw strings; no date parsing or time zone handling
     * happens here.
     */
    @SerializedName("pubdate")
    private String pubdate;
    @SerializedName("temperature")
    private String temperature;
    /**
     * The day and night fields are independent; nothing checks that both arrive, so either may be
     * null.
     */
    @SerializedName("temperature2DayTime")
    private String temperature2DayTime;//temperature2_1day
    @SerializedName("temperature2Night")
    private String temperature2Night;//temperature2_night
    /**
     * Weather numbers are stored as received; this class does not map them to text or icons.
     */
    @SerializedName("weatherNum2DayTime")
    private String weatherNum2DayTime;//weatherNum2_1day
    @SerializedName("weatherNum2Night")
    private String weatherNum2Night;//weatherNum2_night
    @SerializedName("windDirection")
    private String windDirection;
    /**
     * Wind fields exist only for the daytime variant; no night wind direction or power is
     * declared.
     */
    @SerializedName("windDirectionCode2DayTime")
    private String windDirectionCode2DayTime;//windDirectionCode2_1day
    @SerializedName("windPower")
    private String windPower;
    @SerializedName("windPower2DayTime")
    private String windPower2DayTime;//windPower2_1day

    /**
     * Getters return null for any key absent from the JSON, since Gson leaves unset reference
     * fields at their defaults.
     */
    public String getArea() {
        return area;
    }

    /**
     * Setters store values as given, with no trimming or validation.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getForecastTime() {
        return forecastTime;
    }

    public void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature2DayTime() {
        return temperature2DayTime;
    }

    public void setTemperature2DayTime(String temperature2DayTime) {
        this.temperature2DayTime = temperature2DayTime;
    }

    public String getTemperature2Night() {
        return temperature2Night;
    }

    public void setTemperature2Night(String temperature2Night) {
        this.temperature2Night = temperature2Night;
    }

    public String getWeatherNum2DayTime() {
        return weatherNum2DayTime;
    }

    public void setWeatherNum2DayTime(String weatherNum2DayTime) {
        this.weatherNum2DayTime = weatherNum2DayTime;
    }

    public String getWeatherNum2Night() {
        return weatherNum2Night;
    }

    public void setWeatherNum2Night(String weatherNum2Night) {
        this.weatherNum2Night = weatherNum2Night;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindDirectionCode2DayTime() {
        return windDirectionCode2DayTime;
    }

    public void setWindDirectionCode2DayTime(String windDirectionCode2DayTime) {
        this.windDirectionCode2DayTime = windDirectionCode2DayTime;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getWindPower2DayTime() {
        return windPower2DayTime;
    }

    public void setWindPower2DayTime(String windPower2DayTime) {
        this.windPower2DayTime = windPower2DayTime;
    }

    /**
     * Builds one line with all fifteen data fields, quoting the strings and leaving id bare, for
     * logging a parsed response.
     */
    @Override
    public String toString() {
        return "WeatherEntity{" +
                "area='" + area + '\'' +
                ", areaId='" + areaId + '\'' +
                ", forecastTime='" + forecastTime + '\'' +
                ", humidity='" + humidity + '\'' +
                ", id=" + id +
                ", pubdate='" + pubdate + '\'' +
                ", temperature='" + temperature + '\'' +
                ", temperature2DayTime='" + temperature2DayTime + '\'' +
                ", temperature2Night='" + temperature2Night + '\'' +
                ", weatherNum2DayTime='" + weatherNum2DayTime + '\'' +
                ", weatherNum2Night='" + weatherNum2Night + '\'' +
                ", windDirection='" + windDirection + '\'' +
                ", windDirectionCode2DayTime='" + windDirectionCode2DayTime + '\'' +
                ", windPower='" + windPower + '\'' +
                ", windPower2DayTime='" + windPower2DayTime + '\'' +
                '}';
    }
}
