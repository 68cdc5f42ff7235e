package com.velvidor.msb.apilib;

public final class R {}
