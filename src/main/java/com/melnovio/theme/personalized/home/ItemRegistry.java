/*
 * Holds two k.if_ containers and a 32-slot array of l, all package-visible.
 */
package com.melnovio.theme.personalized.home;

public final class ItemRegistry {

    k.do_<f> frames = new k.if_<>();


    k.do_<l> layers = new k.if_<>();
    l[] items = new l[32];
    
}
