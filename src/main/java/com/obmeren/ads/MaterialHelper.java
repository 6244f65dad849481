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
    public static AccountConfig.MaterialBean getMaterial2(int i) {
        return bbase.account().getMaterial().getOthers().get(i);
    }

    /**
     * getDavinciIdN reads entry N from config on every call; nothing is cached.
     */
    public static class DavinciIds {

        public static int getDavinciId0() {
            return getMaterial2(0).getDavinciId();
        }

        public static int getDavinciId1() {
            return getMaterial2(1).getDavinciId();
        }

        public static int getDavinciId2() {
            return getMaterial2(2).getDavinciId();
        }

        public static int getDavinciId3() {
            return getMaterial2(3).getDavinciId();
        }

        public static int getDavinciId4() {
            return getMaterial2(4).getDavinciId();
        }
    }
}
