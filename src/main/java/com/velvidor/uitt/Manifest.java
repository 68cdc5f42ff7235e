/*
 * Exposes a single permission name constant, C2D_MESSAGE, as a string.
 */
package com.velvidor.uitt;

/**
 * Автогенерированный класс
 */
public final class Manifest {

public static final class permission {
    public static final String C2D_MESSAGE="com.velvidor.BnovoConcierge.permission.C2D_MESSAGE";

}
}
