// Stand-in for the flexible-adapter list library's sectionable item: an item under a header.
package com.melnovio.theme.personalized.home;

public interface ISectionable {
    IHeader getHeader();

    void setHeader(IHeader header);
}
