/*
 * Read-only login result holding a success flag, the application list and a message.
 */
package com.ixmevia.hipal.outsystem.model;

import java.util.List;

public class Login {

	private boolean success;
	private List<Application> applications;
	private String message;

	public boolean isSuccess() {
		return this.success;
	}

	public List<Application> getApplications() {
		return applications;
	}

	public String getMessage() {
		return message;
	}

}
