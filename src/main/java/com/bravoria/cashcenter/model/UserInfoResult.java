package com.bravoria.cashcenter.model;

/**
 * Answer of /user/info/get: the balance, its exchange rate, spins left and the first reward.
 */
public class UserInfoResult {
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
        private int remaining_coins;
        private int exchange_rate;
        private int remaining_spin_times;
        private long first_reward_coins;
        private boolean first_reward_accepted;

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public int getExchange_rate() {
            return exchange_rate;
        }

        public int getRemaining_spin_times() {
            return remaining_spin_times;
        }

        public long getFirst_reward_coins() {
            return first_reward_coins;
        }

        public boolean isFirst_reward_accepted() {
            return first_reward_accepted;
        }
    }
}
