/*
 * Stand-in for the NaNo host framework's channel parameters, which the host hands to a plug-in's
 * initSDK. The QuXuan plug-in reads none of them (its parseSDKParams is empty), so it holds nothing.
 */
package com.lanrinex.nanobox.param;

public class SDKParams {
}
