package com.ur.domain;

/**
 * Holds two separate flags: whether remote control is enabled at all, and whether security
 * filtering is applied to remote control requests.
 */
public interface RemoteControlSettings {

  /**
   * Gets if the remote control feature is enabled
   */
  boolean isRemoteControlEnabled();

  /**
   * Enables or disables the remote control feature.
   * 
   * @param remoteControlEnabled to enable or disable the remote control feature
   */
  void setRemoteControlEnabled(boolean remoteControlEnabled);

  /**
   * Gets if the security filtering of remote control requests it enabled
   */
  boolean isRemoteControlFilteringEnabled();

  /**
   * Enables or disables the security filtering of remote control requests.
   * 
   * @param remoteControlFilterEnabled to enable the filtering of remote control requests or not.
   */
  void setRemoteControlFilteringEnabled(boolean remoteControlFilterEnabled);

}
