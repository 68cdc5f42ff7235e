/*
 * An ArrayList of CategoryEvent tagged as a Response, so a list of event categories can be one
 * reply.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.events.CategoryEvent;

import java.util.ArrayList;

public class ResponseEventCategories extends ArrayList<CategoryEvent> implements Response {
}
