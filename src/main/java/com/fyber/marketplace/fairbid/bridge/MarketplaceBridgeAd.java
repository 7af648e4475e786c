package com.fyber.marketplace.fairbid.bridge;

/**
 * What every ad handed to the marketplace bridge is.
 */
public interface MarketplaceBridgeAd {
}
