/*
 * Carries weather readings as plain strings: humidity, temperature, day and night weather codes
 * and a wind description. No field is parsed or checked. The only constructor sets nothing, so
 * each field stays null until its setter runs.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

public class WeatherEntity implements Serializable{
	/**
	 * A fixed serialization id, so serialized instances keep matching this class while its fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 3618652956844773367L;
	/**湿度*/
	private String humidity;
	/**温度*/
	private String temperature;
	/**白天20级制风力天气编号**/
	private String weatherNum2DayTime;
	/**晚上20级制风力天气编号**/
	private String weatherNum2Night;
	/**风力描述*/
	private String windPower;
	
	
	public WeatherEntity() {
		super();
	}
	
	

	public String getHumidity() {
		return humidity;
	}



	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}



	public String getTemperature() {
		return temperature;
	}



	public void setTemperature(String temperature) {
		this.temperature = temperature;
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



	public String getWindPower() {
		return windPower;
	}
	
	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}
	
}
