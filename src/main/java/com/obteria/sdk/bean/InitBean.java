/*
 * Gson target for the init reply. InitCallback reads errno and msg through the BaseBean accessors,
 * then passes getData() on to Wan3456 and the update helpers. Each nested class mirrors a nested
 * JSON object. A field is tied to its key by @SerializedName or, where no annotation is present,
 * by its own field name. Keys missing from the reply leave int fields at 0, booleans false, and
 * objects or lists null, so a caller must test a block such as sdkUpdate for null before reading
 * into it.
 */
package com.obteria.sdk.bean;

import com.obteria.union.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitBean extends BaseBean{
    /**
     * Holds the data object; it stays null when the reply has no data key, so getData() can return
     * null.
     */
    private InitData data;

    public InitData getData() {
        return data;
    }

    /**
     * Read from gdt_params; the two strings use the snake_case keys in the annotations, while
     * status maps by its own name.
     */
    public class GDTParam {
        private int status;
        @SerializedName("gdt_action_id")
        private String gdtActionId;
        @SerializedName("gdt_secret_key")
        private String gdtSecretKey;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGdtActionId() {
            return gdtActionId;
        }

        public void setGdtActionId(String gdtActionId) {
            this.gdtActionId = gdtActionId;
        }

        public String getGdtSecretKey() {
            return gdtSecretKey;
        }

        public void setGdtSecretKey(String gdtSecretKey) {
            this.gdtSecretKey = gdtSecretKey;
        }
    }

    public class QuxuanParam {
        private int status;
        @SerializedName("game_id")
        private String gameId;
        @SerializedName("ditch_id")
        private String ditchId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getDitchId() {
            return ditchId;
        }

        public void setDitchId(String ditchId) {
            this.ditchId = ditchId;
        }
    }

    public class ToutiaoParam {
        private boolean isShow;
        private String appName;
        private String channel;
        private String aid;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        /**
         * The getter drops the is prefix, but the JSON key is still isShow because Gson binds by
         * field, not by accessor.
         */
        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }
    /**
     * Body of the data key; it has getters but no setters, so its values are filled by Gson.
     */
    public class InitData{
        @SerializedName(value = "gdt_params")
        private GDTParam gdtParam;
        @SerializedName("qx_collect_sdk_params")
        private QuxuanParam quxuanParam;
        /**
         * Without an annotation this block is read from a key named toutiaoParam, unlike its
         * siblings, which use snake_case keys.
         */
        private ToutiaoParam toutiaoParam;
        @SerializedName(value = "sdk_update")
        private SdkUpdate sdkUpdate;
        /**
         * InitCallback hands update and update_version to Helper.checkUpdate; when that returns
         * true, the whole data object goes to Helper.update and initialisation stops there.
         */
        private int update;
        private int update_version;
        private String update_notice;
        private String update_url;
        private int recommand_time;

        public GDTParam getGdtParam() {
            return gdtParam;
        }

        public QuxuanParam getQuxuanParam() {
            return quxuanParam;
        }

        public ToutiaoParam getToutiaoParam() {
            return toutiaoParam;
        }

        public SdkUpdate getSdkUpdate() {
            return sdkUpdate;
        }

        public int getUpdate() {
            return update;
        }

        public int getUpdate_version() {
            return update_version;
        }

        public String getUpdate_notice() {
            return update_notice;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public int getRecommand_time() {
            return recommand_time;
        }

        /**
         * These fields keep their snake_case JSON names as Java identifiers, so they need no
         * annotation; renaming one to camelCase would leave it at its default value.
         */
        private String recommend_game_url;
        private int last_news;
        private int last_gift;
        private String tel;
        private String qq;
        private String platform_service_qq;
        private String gift_url;
        private String activity_url;
        private String bbs_url;
        private String service_center_url;
        private String last_message_url;
        private String message_center_url;
        /**
         * Null when the key is absent, not an empty list.
         */
        private List<String> accounts;
        private int show_win;
        private int hide_ltd ;
        private String agreement_url; // 游戏用户协议
        private String parent_trace_url;
        private int register_type;
        private int ui_type;

        public String getRecommend_game_url() {
            return recommend_game_url;
        }

        public int getLast_news() {
            return last_news;
        }

        public int getLast_gift() {
            return last_gift;
        }

        public String getTel() {
            return tel;
        }

        public String getQq() {
            return qq;
        }

        public String getPlatform_service_qq() {
            return platform_service_qq;
        }

        public String getGift_url() {
            return gift_url;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public String getBbs_url() {
            return bbs_url;
        }

        public String getService_center_url() {
            return service_center_url;
        }

        public String getLast_message_url() {
            return last_message_url;
        }

        public String getMessage_center_url() {
            return message_center_url;
        }

        public List<String> getAccounts() {
            return accounts;
        }

        public int getShow_win() {
            return show_win;
        }

        public int getHide_ltd() {
            return hide_ltd;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public String getParent_trace_url() {
            return parent_trace_url;
        }

        public int getRegister_type() {
            return register_type;
        }
        public int getUi_type(){
            return ui_type;
        }
    }

    /**
     * Read from sdk_update. InitCallback runs the package swap only when sdkType is non-zero and
     * sdkVersion contains the exact string 2.0; for example, sdk_type 1 with sdk_version
     * ["1.9","2.0"] triggers it, while ["2.0.1"] does not.
     */
    public class SdkUpdate{
        @SerializedName(value = "sdk_type")
        private int sdkType;
        @SerializedName(value = "sdk_version")
        private List<String> sdkVersion;
        @SerializedName(value = "sdk_notice")
        private String sdkNotice;
        /**
         * The field is spelled sdkUpdataUrl, but only the annotation value ties it to the
         * sdk_update_url key.
         */
        @SerializedName(value = "sdk_update_url")
        private String sdkUpdataUrl;

        public int getSdkType() {
            return sdkType;
        }

        public List<String> getSdkVersion() {
            return sdkVersion;
        }

        public String getSdkNotice() {
            return sdkNotice;
        }

        public String getSdkUpdataUrl() {
            return sdkUpdataUrl;
        }
    }
}
