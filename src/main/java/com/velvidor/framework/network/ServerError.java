/*
 * Carries an HTTP status or zero, an optional text and an ErrorCode category for a failed request.
 */
package com.velvidor.framework.network;

/**
 * Extends Error, so it is unchecked and passes through catch (Exception) blocks.
 */
public final class ServerError extends Error {
    private final int responseFailCode;
    private final String resposneFailMassage;


    private final Message.ErrorCode responseCodeType;

    public ServerError(int responseFailCode, String resposneFailMassage, Message.ErrorCode responseCodeType) {
        this.responseFailCode = responseFailCode;
        this.resposneFailMassage = resposneFailMassage;
        this.responseCodeType = responseCodeType;
    }

    public Message.ErrorCode getResponseCodeType() {
        return responseCodeType;
    }

    public int getResponseFailCode() {
        return responseFailCode;
    }

    public String getResposneFailMassage() {
        return resposneFailMassage;
    }
}
