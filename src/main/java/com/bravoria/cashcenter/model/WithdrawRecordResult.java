package com.bravoria.cashcenter.model;

import java.util.List;

/**
 * Answer of /withdraw/record/query: the user's withdraw requests.
 */
public class WithdrawRecordResult {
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
        private List<WithdrawRecordsBean> withdraw_records;

        public List<WithdrawRecordsBean> getWithdraw_records() {
            return withdraw_records;
        }

        /** One request: its coins, cash, status (0 pending) and creation time in ms. */
        public static class WithdrawRecordsBean {
            private int coins;
            private int cash;
            private int status;
            private long create_time;

            public int getCoins() {
                return coins;
            }

            public int getCash() {
                return cash;
            }

            public int getStatus() {
                return status;
            }

            public long getCreate_time() {
                return create_time;
            }
        }
    }
}
