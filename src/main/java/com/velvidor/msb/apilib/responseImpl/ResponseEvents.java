/*
 * An ArrayList of Event that implements Response and adds no members.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.events.Event;

import java.util.ArrayList;

public class ResponseEvents extends ArrayList<Event> implements Response {
}
