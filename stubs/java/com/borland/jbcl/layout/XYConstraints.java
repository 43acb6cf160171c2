// Stand-in for the outside library com.borland.jbcl.layout (JBuilder layouts), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.borland.jbcl.layout;

/**
 * Position and size of one component in an {@link XYLayout}. A width or height of zero or less
 * means the component's preferred width or height.
 */
public class XYConstraints {
    /**
     * These fields are package-private in this stub, while the real XYConstraints has public
     * getters and setters for x, y, width and height.
     */
    final int x;
    final int y;
    final int width;
    final int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
