/*
 * Mutable holder for a content string, a banner-ad flag and an original position; isBannerAd
 * defaults to false and originalPosition to 0 until their setters run.
 */
package com.almebex.picture.recharge.model;

public class Message {
    /**
     * Defaults to 0, which cannot be told apart from a real position 0 unless the setter is always
     * called.
     */
    private int originalPosition;
    private String content;
  private boolean isBannerAd;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

  public boolean isBannerAd() {
        return isBannerAd;
    }

  public void setBannerAd(boolean bannerAd) {
        isBannerAd = bannerAd;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }
}
