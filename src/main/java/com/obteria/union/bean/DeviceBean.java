/*
 * The device description posted as the game/init body, serialized by Gson under the same keys the
 * other requests use.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceBean {
    /**
     * Gson writes this field as channel_ad_id. The Java name never appears in the JSON.
     */
    @SerializedName("channel_ad_id")
    private String channelId;
    @SerializedName("random_id")
    private String randomId;
    private String imei;
    private String mac;
    private String brand;
    private String model;
    /**
     * net_type, game_version, sdk_version and os_version are the snake_case keys for the camelCase
     * fields here.
     */
    @SerializedName("net_type")
    private String netType;
    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("os_version")
    private String osVersion;
    private String phone;

    /**
     * There are only setters, so the values are read back only by Gson. Gson skips null fields by
     * default, so a field never set is left out of the body.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
