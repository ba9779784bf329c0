// Stand-in for the flexible-adapter list library's header item: a header row, never swiped.
package com.melnovio.theme.personalized.home;

public abstract class AbstractHeaderItem extends FlexibleItem implements IHeader {
    @Override
    public void initialize() {
    }
}
