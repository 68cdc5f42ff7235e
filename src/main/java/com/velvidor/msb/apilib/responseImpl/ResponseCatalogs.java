/*
 * A Catalog list that can be returned as a network Response; adds no members.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.Catalog;

import java.util.ArrayList;

public class ResponseCatalogs extends ArrayList<Catalog> implements Response {
}
