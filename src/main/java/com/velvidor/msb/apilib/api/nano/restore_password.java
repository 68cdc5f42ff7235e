/*
 * Asks the server to start password recovery by POSTing the email to "login/recovery". A reply
 * whose "data" is true becomes a ResponseStub, and any other reply is turned into a decoding
 * failure.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.HttpType;
import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.ApiMessages;
import com.velvidor.msb.apilib.api.OnlineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseStub;

import org.json.JSONException;
import org.json.JSONObject;

public class restore_password extends OnlineNanoMessage {
	private String mEmail;

	public restore_password(ApiMessages api, Session session, String email) {
		super(api, session);
		mEmail = email;
	}

	@Override
	public HttpType getType() {
		return HttpType.POST;
	}
	
	@Override
	protected String getPostFixUrl() {
		return "login/recovery";
	}

	@Override
	public void encodeJSON(JSONObject obj) throws JSONException {
		obj.put("email", mEmail);
	}

	@Override
	public Response decodeJSON(JSONObject obj) throws JSONException {
		// optBoolean yields false when "data" is missing or not a boolean, so those replies reach
		// the exception path too.
		if (obj.optBoolean("data")) {
			return new ResponseStub();
		} else {
			// Throwing here is how a refusal shows up as a failure to whatever handles decode
			// errors.
			throw new JSONException("error");
		}

	}
}
