/*
 * Logout request holding only the email given to its constructor.
 */
package com.cydelix.net.http.req;

public class ReqLogoutData extends ReqBase
{
	private String email;
	
	public ReqLogoutData(String email)
	{
		this.email=email;
	}
}
