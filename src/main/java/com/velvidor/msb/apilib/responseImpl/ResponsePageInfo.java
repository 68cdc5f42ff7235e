/*
 * A Page subclass marked as Response for single-page replies; no added members.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.Page;

public class ResponsePageInfo extends Page implements Response {
}
