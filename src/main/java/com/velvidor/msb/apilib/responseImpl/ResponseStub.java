/*
 * An empty Response implementation that carries no data at all.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;

public class ResponseStub implements Response {
}
