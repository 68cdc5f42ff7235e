/*
 * Final HotelInfo subclass that implements Response, so hotel info can be one reply.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.HotelInfo;

public final class ResponseHotelInfo extends HotelInfo implements Response {
}
