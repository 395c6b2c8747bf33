package com.torrilin.acr;

/**
 * The Interface PercentCallback.
 */
public interface PercentCallback {
    
    /**
     * Show percent.
     *
     * @param line the line
     */
    public void showPercent(String line);

}
