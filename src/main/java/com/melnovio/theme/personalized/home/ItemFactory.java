/*
 * Binder that creates a BoundItem from the input's source, key and callback.
 */
package com.melnovio.theme.personalized.home;

public final class ItemFactory implements ItemBinding.Binder2 {

    @Override
    public final ItemBinding create(ItemBinding.BindingInput args) {
        return new BoundItem(args.source, args.key, args.callback);
    }
}
