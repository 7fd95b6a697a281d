/*
 * The service centre: the init data's service-centre page.
 */
package com.obteria.union.view;

import com.obteria.union.UnionWan3456;

public class ServiceCenterFragment extends WebFragment {

    public ServiceCenterFragment() {
        super("客服中心", UnionWan3456.getInstance().getInitData().getService_center_url());
    }
}
