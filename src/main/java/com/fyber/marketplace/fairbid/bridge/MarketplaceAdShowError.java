package com.fyber.marketplace.fairbid.bridge;

/**
 * Why an ad could not be shown.
 */
public class MarketplaceAdShowError {
}
