/*
 * Serializable application entry whose name, image id and description are fixed by the
 * constructor, while path is set later and preloader, lacking a setter, stays false unless
 * deserialization fills it.
 */
package com.ixmevia.hipal.outsystem.model;

import java.io.Serializable;

public class Application implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int imageId;
	private String description;
	private String path;
	private boolean preloader;

	public Application(String name, int imageId, String description) {
		super();
		this.name = name;
		this.imageId = imageId;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public int getImageId() {
		return imageId;
	}

	public String getDescription() {
		return description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isPreloader() {
		return preloader;
	}

}
