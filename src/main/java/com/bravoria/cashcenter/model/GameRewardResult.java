package com.bravoria.cashcenter.model;

/**
 * Answer of /reward/game/get: the coins earned by the ads shown in a game.
 */
public class GameRewardResult {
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
        private int coins;

        public int getCoins() {
            return coins;
        }
    }
}
