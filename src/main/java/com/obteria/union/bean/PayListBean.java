/*
 * Response bean whose data holds pay_list, a list of PayItem entries. Each entry carries status,
 * pay_name, pay_type and desc from the response, plus an isSelect value the client sets.
 * PayWayAdapterPro reads getPayType, getPayName and getIsSelect to draw each row.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayListBean extends BaseBean{
    private PayListData data;

    public PayListData getData() {
        return data;
    }

    public class PayListData implements Serializable {
        private static final long serialVersionUID = -4341292063022545977L;
        @SerializedName("pay_list")
        private List<PayItem> payList;

        public List<PayItem> getPayList() {
            return payList;
        }

    }

    public class PayItem implements Serializable {

        private static final long serialVersionUID = 423314991869456023L;
        private int status;
        @SerializedName("pay_name")
        private String payName;
        @SerializedName("pay_type")
        private String payType;
        private String desc;
        /**
         * Not annotated, so it is filled only from a key named isSelect and otherwise stays 0;
         * PayWayAdapterPro shows the selection mark only when it is 1.
         */
        private int isSelect = 0;

        public String getPayType() {
            return payType;
        }

        public String getPayName() {
            return payName;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

    }
}
