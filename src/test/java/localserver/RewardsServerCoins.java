package localserver;

/** Tests' access to the rewards stand-in's coin balance (package-private there). */
public final class RewardsServerCoins {
    private RewardsServerCoins() {
    }

    public static void set(RewardsServer server, int coins) {
        server.coins = coins;
    }
}
