package com.velvidor.framework.network;

/**
 * base reponse model from server
 *
 */
public interface Response {

}
