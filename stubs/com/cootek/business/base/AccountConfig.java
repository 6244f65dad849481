// Stand-in for bbase's AccountConfig: the ad slots of assets/bbase_account.json (read by bbase.account()).
package com.cootek.business.base;

import java.util.List;

public class AccountConfig {
    private Material material;

    public Material getMaterial() {
        return material;
    }

    public static class Material {
        private MaterialBean exit;
        private List<MaterialBean> others;

        public MaterialBean getExit() {
            return exit;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }
    }

    public static class MaterialBean {
        private int davinciId;

        public int getDavinciId() {
            return davinciId;
        }
    }
}
