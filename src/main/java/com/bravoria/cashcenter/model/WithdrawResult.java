package com.bravoria.cashcenter.model;

/**
 * Answer of /withdraw/request.
 */
public class WithdrawResult {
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
