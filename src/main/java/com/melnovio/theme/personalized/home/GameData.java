package com.melnovio.theme.personalized.home;

/**
 * The claw game's belt: how fast gifts come near (depth units a second), how often a new one
 * enters, and how fast the claw sweeps the four lanes (lanes a second).
 */
public final class GameData {
    public final float beltSpeed = 0.6f;
    public final long spawnIntervalMs = 900L;
    public final float clawSpeed = 1.5f;
}
