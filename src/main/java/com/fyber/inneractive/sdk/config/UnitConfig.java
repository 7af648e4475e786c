package com.fyber.inneractive.sdk.config;

/**
 * The settings of one spot's ad unit. The native renderers hand it to their players; none of them
 * reads a value from it in this version.
 */
public final class UnitConfig {
}
