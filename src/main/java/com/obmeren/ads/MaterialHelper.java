package com.obmeren.ads;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.bbase;

/**
 * 物料帮助类
 * 封装物料位id
 *
 */
public class MaterialHelper {

    /**
     * Index i selects entry i of the configured "others" materials. That list needs at least i + 1
     * entries.
     */
    public static AccountConfig.MaterialBean getOtherMaterial(int i) {
        return bbase.account().getMaterial().getOthers().get(i);
    }

    /**
     * getDavinciIdN reads entry N from config on every call; nothing is cached.
     */
    public static class DavinciIds {

        public static int getDavinciId0() {
            return getOtherMaterial(0).getDavinciId();
        }

        public static int getDavinciId1() {
            return getOtherMaterial(1).getDavinciId();
        }

        public static int getDavinciId2() {
            return getOtherMaterial(2).getDavinciId();
        }

        public static int getDavinciId3() {
            return getOtherMaterial(3).getDavinciId();
        }

        public static int getDavinciId4() {
            return getOtherMaterial(4).getDavinciId();
        }
    }
}
