/*
 * Signs a user up by reusing the whole login flow. It posts to "register" instead and swaps the
 * credential keys for login, pass and full_name. The device fields and the reply decoding come
 * unchanged from login.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.models.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class registration extends login {
	private String mRegName;
	public registration(ApiMessages api, Session session, String regId, String login, String password, String regName) {
		super(api, session,regId,login, password);
		mRegName = regName; 
	}

	@Override
	public void encodeUserData(JSONObject obj) throws JSONException { 
		obj.put("login",  mLogin);
		obj.put("pass",  mPassword); 
		obj.put("full_name",  mRegName); 
	}
	
	@Override
	protected String getPostFixUrl() {
		return "register";
	}
}
