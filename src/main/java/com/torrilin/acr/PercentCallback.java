package com.torrilin.acr;

/**
 * The Interface PercentCallback.
 */
public interface PercentCallback {
    
    /**
     * Show percent.
     *
     * @param percent the whole-number percent, as text
     */
    public void showPercent(String percent);

}
