package com.velvidor.framework.network;

public final class R {
}
