/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that this build cannot have: no ad ever loads.
 */
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
  private final int errorCode;
  private final String errorMessage;

  public AdError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
