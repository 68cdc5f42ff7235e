/*
 * Signs in through Facebook using the login flow. It sends no auth_login or auth_password and adds
 * the Facebook token and auth type to login's device fields. A reply asking for permissions again
 * becomes an unsuccessful LoginResponse carrying that request; any other reply is decoded as a
 * normal login.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.models.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class send_facebook_data extends login {
	private String mFbAccessToken;

	public send_facebook_data(ApiMessages api, Session session, String regId, String login, String password, String fbAccessToken) {
		super(api, session, regId,login, password);
		mFbAccessToken = fbAccessToken;
	}

	@Override
	public void encodeUserData(JSONObject obj) throws JSONException {
	}

	@Override   
	protected String getPostFixUrl() {
		return "extsignin.php";
	}

	@Override
	public void encodeJSON(JSONObject obj) throws JSONException {
		super.encodeJSON(obj);
		obj.put("fb_access_token", mFbAccessToken);
		obj.put("auth_type", "facebook");
	}

	@Override
	public LoginResponse decodeJSON(JSONObject obj) throws JSONException {
		// A non-empty "rerequest" other than the text "null" means more permissions are needed;
		// for example "email" gives success false with permissions "email". A missing field gives
		// "", so the reply is decoded as a normal login.
		if (!obj.getJSONObject("data").optString("rerequest").equals("") && !obj.getJSONObject("data").optString("rerequest").equals("null")) {
			LoginResponse response = new LoginResponse();
			response.setResponseSuccess(false);
			response.setFaceBookPermissions(obj.getJSONObject("data").optString("rerequest"));
			return response;
		} else {
			return super.decodeJSON(obj);
		}
	}

}
