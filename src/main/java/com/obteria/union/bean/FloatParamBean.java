/*
 * Response bean that maps the snake_case keys recommand_time, last_news, last_gift,
 * last_service_message and last_message onto camelCase fields of FloatParamData through
 * @SerializedName.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class FloatParamBean extends BaseBean{
    private FloatParamData data;

    public FloatParamData getData() {
        return data;
    }

    public class FloatParamData{
        /**
         * Held as a long here, while InitBean reads a recommand_time key as an int.
         */
        @SerializedName("recommand_time")
        private long recommandTime;
        /**
         * These counters are ints and read 0 when their key is missing.
         */
        @SerializedName("last_news")
        private int lastNews;
        @SerializedName("last_gift")
        private int lastGift;
        @SerializedName("last_service_message")
        private int lastServiceMessage;
        @SerializedName("last_message")
        private int lastMessage;

        public long getRecommandTime() {
            return recommandTime;
        }

        public int getLastNews() {
            return lastNews;
        }

        public int getLastGift() {
            return lastGift;
        }

        public int getLastMessage() {
            return lastMessage;
        }

        public int getLastServiceMessage() {
            return lastServiceMessage;
        }
    }
}
