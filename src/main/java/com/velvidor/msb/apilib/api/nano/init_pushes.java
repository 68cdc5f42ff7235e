/*
 * Registers the device for push messages by POSTing the device model and the given token to
 * "app/device". Unlike the other messages, it needs no decoding step here.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.HttpType;
import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class init_pushes extends OnlineNanoMessage {
	private String mRegId;

	public init_pushes(ApiMessages api, Session session, String regId) {
		super(api, session);
		mRegId = regId;
	}

	@Override
	protected String getPostFixUrl() {
		return "app/device";
	}

	@Override
	public HttpType getType() {
		return HttpType.POST;
	}

	@Override
	public void encodeJSON(JSONObject obj) throws JSONException {
		// The token is sent exactly as passed in; a null regId makes JSONObject.put drop the
		// "device_token" key.
		obj.put("device_name",  DeviceUtils.getModel());
		obj.put("device_token",  mRegId);
	}
}
