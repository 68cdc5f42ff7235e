/*
 * A News subclass that only adds the Response interface, for a single news item.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.news.News;

public class ResponseNewInfo extends News implements Response {
}
