/*
 * Lets one Event be returned as a network Response; adds nothing else.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.events.Event;

public class ResponseEventInfo extends Event implements Response {
}
