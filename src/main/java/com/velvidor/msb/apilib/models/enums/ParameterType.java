/*
 * Enumerates the parameter keys; AcCatalogInfo looks up place and email.
 */
package com.velvidor.msb.apilib.models.enums;

public enum ParameterType {
    place, country, email, site, city, brands, owner, rubricator
}
