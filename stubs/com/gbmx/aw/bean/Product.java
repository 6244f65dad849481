// Stand-in for the gbmx app wall's product list.
package com.gbmx.aw.bean;

import java.util.List;

public class Product {
    private List<GbmxFamilyOthersBean> gbmx_family_others;

    public List<GbmxFamilyOthersBean> getGbmx_family_others() {
        return gbmx_family_others;
    }

    public static class GbmxFamilyOthersBean {
    }
}
