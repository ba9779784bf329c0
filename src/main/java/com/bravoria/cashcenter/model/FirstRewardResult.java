package com.bravoria.cashcenter.model;

/**
 * Answer of /reward/first/get.
 */
public class FirstRewardResult {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
