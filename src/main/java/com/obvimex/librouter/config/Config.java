/*
 * Marker type with no members; UriConfig implements it to carry its settings.
 */
package com.obvimex.librouter.config;

public interface Config {

}
