package com.bravoria.cashcenter.model;

import java.util.List;

/**
 * Answer of /withdraw/config/query: the balance and the withdraw tiers.
 */
public class WithdrawConfigResult {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class MetaBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class DataBean {
        private int remainingCoins;
        private List<ConfigBean> config;

        public int getRemainingCoins() {
            return remainingCoins;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        /** One tier: its coins, its cash in US dollars and its discount in percent. */
        public static class ConfigBean {
            private int coins;
            private int cash;
            private int discount;

            public int getCoins() {
                return coins;
            }

            public int getCash() {
                return cash;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
