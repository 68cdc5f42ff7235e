/*
 * Signs a user in: encodeJSON builds a POST body for "login", and decodeJSON turns the reply into
 * a LoginResponse holding the access token and optional user details. encodeJSON calls
 * encodeUserData first, so subclasses override only that hook to change the credential fields
 * while keeping the device fields. The login and password fields are protected so those subclasses
 * can read them.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.HttpType;
import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends OnlineNanoMessage {
	protected String mLogin;
	protected String mPassword;
	private String mRegId;

	public login(ApiMessages api, Session session, String regId, String login, String password) {
		super(api, session);
		mLogin = login;
		mPassword = password;
		mRegId = regId;
	}

	@Override
	protected HttpType getType() {
		return HttpType.POST;
	}

	@Override
	protected String getPostFixUrl() {
		return "login";
	}

	/**
	 * Hook for the credential fields; subclasses replace these two keys with their own, or with
	 * none.
	 */
	public void encodeUserData(JSONObject obj) throws JSONException {
		obj.put("auth_login", mLogin);
		obj.put("auth_password", mPassword);
	}

	@Override
	public void encodeJSON(JSONObject obj) throws JSONException {
		encodeUserData(obj);
		// Device details are added after the credentials, so every subclass sends the same device
		// fields whatever its encodeUserData writes.
		obj.put("timezone",  DeviceUtils.getTimeZone()); 
		obj.put("device_name",  DeviceUtils.getModel());
        obj.put("device_token",  mRegId);
		obj.put("os_ver",  DeviceUtils.getOsVer());
		obj.put("locale", session.getContext().getResources().getConfiguration().locale);
	}

	@Override
	public LoginResponse decodeJSON(JSONObject obj) throws JSONException {
		LoginResponse response = new LoginResponse();
		// Marked successful before parsing; if "data" or "access_token" is missing, getJSONObject
		// or getString throws and no response is returned at all.
		response.setResponseSuccess(true);
		JSONObject data_obj = obj.getJSONObject("data");
		response.setAccess_token(data_obj.getString("access_token"));
		// user_info is read from the top level of the reply, not from "data"; when it is absent,
		// login, user id, currency and locale stay null.
		JSONObject user_info = obj.optJSONObject("user_info");
		if (user_info != null) {
			response.setLogin(optString(user_info, "user_login"));
			response.setUserId(optString(user_info, "user_id"));
			response.setUserCurrency(optString(user_info, "currency"));
			response.setCurrLocale(optString(user_info, "locale"));
		}
		return response;
	}

	/**
	 * A non-static inner class, so every instance belongs to a login object; send_facebook_data
	 * relies on this when it builds one directly.
	 */
	public class LoginResponse implements Response {
		private String access_token;
		private String login;
		private String userId;
		private String userCurrency;
		private boolean isResponseSuccess;
		/**
		 * Filled only on the Facebook path, when the server asks for permissions again.
		 */
		private String faceBookPermissions;
		private String currLocale;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getUserCurrency() {
			return userCurrency;
		}

		public void setUserCurrency(String userCurrency) {
			this.userCurrency = userCurrency;
		}

		public boolean isResponseSuccess() {
			return isResponseSuccess;
		}

		public void setResponseSuccess(boolean isResponseSuccess) {
			this.isResponseSuccess = isResponseSuccess;
		}

		public String getFaceBookPermissions() {
			return faceBookPermissions;
		}

		public void setFaceBookPermissions(String faceBookPermissions) {
			this.faceBookPermissions = faceBookPermissions;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getCurrLocale() {
			return currLocale;
		}

		public void setCurrLocale(String currLocale) {
			this.currLocale = currLocale;
		}

	}

}
