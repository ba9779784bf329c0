// Stand-in for the flexible-adapter list library's header type: an item that heads a section.
package com.melnovio.theme.personalized.home;

public interface IHeader {
}
