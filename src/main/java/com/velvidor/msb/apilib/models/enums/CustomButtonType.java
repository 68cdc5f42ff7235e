/*
 * Enumerates the custom button kinds; constants are lowercase, so name() yields lowercase strings.
 */
package com.velvidor.msb.apilib.models.enums;

import java.io.Serializable;

public enum CustomButtonType implements Serializable {
    service, offer, map, feedback, info, about, rooms, link, page, gallery, tours, cart, checkin, chat, files, infra, events, news, settings, video, bonus, items, schema
}
