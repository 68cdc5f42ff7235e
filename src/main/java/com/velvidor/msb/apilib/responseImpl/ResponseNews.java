/*
 * An ArrayList of News that implements Response, adding no members.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.news.News;

import java.util.ArrayList;

public class ResponseNews extends ArrayList<News> implements Response {
}
