/*
 * Enumerates four page kinds, each also present as a custom button kind.
 */
package com.velvidor.msb.apilib.models.enums;

public enum PageType {
    page, gallery, files, video
}
