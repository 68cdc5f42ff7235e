/*
 * HTTP methods; NetDevice sends a body only for POST, PUT and PATCH.
 */
package com.velvidor.framework.network;

public enum HttpType {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH
}
