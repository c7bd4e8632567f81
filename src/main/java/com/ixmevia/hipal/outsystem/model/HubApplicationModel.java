/*
 * Mutable holder for a hub entry's title, summary, image URL, date, link and enabled flag.
 */
package com.ixmevia.hipal.outsystem.model;

import java.util.Date;

public class HubApplicationModel {

	private String title;
	private String summary;
	private String imageUrl;
	private Date date;
	private String link;
	private boolean enabled;

	/**
	 * Leaves every field null and enabled false, so the setters or a reflective deserializer must
	 * fill the object before use.
	 */
	public HubApplicationModel() {
	}

	/**
	 * Fills every field in one step; the arguments are stored as given, without any checks.
	 */
	public HubApplicationModel(String title, String summary, String imageUrl, Date date, String link, boolean enabled) {
		super();
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.date = date;
		this.link = link;
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link){
		this.link = link;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
