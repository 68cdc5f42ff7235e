/*
 * An ArrayList of Page implementing Response, so a list of pages is one reply.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.Page;

import java.util.ArrayList;

public class ResponsePages extends ArrayList<Page> implements Response {
}
