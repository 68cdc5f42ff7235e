/*
 * Marks a single Catalog as a network Response by adding the Response interface.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.Catalog;

public class ResponseCatalogInfo extends Catalog implements Response {
}
