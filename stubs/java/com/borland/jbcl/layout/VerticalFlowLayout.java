// Stand-in for the outside library com.borland.jbcl.layout (JBuilder layouts), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Stacks the visible components from top to bottom, in the order they were added, starting at the
 * top. Each component keeps its preferred height and is stretched to the container's width less
 * the insets and a horizontal gap on each side. A vertical gap comes above, between and below the
 * components. The callers only use the no-argument form: top alignment, gaps of 5, horizontal fill
 * on, vertical fill off.
 */
public class VerticalFlowLayout implements LayoutManager2 {
    /**
     * Gaps are fixed at 5 in this stub, while the real VerticalFlowLayout also takes gaps,
     * alignment and fill through its constructors and setters.
     */
    private final int hgap = 5;
    private final int vgap = 5;

    public VerticalFlowLayout() {
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int visible = 0;
            for (Component comp : parent.getComponents()) {
                if (!comp.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
                visible++;
            }
            Insets in = parent.getInsets();
            return new Dimension(width + 2 * hgap + in.left + in.right,
                    height + (visible + 1) * vgap + in.top + in.bottom);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int x = in.left + hgap;
            int width = Math.max(0, parent.getWidth() - in.left - in.right - 2 * hgap);
            int y = in.top + vgap;
            for (Component comp : parent.getComponents()) {
                if (!comp.isVisible()) {
                    continue;
                }
                int h = comp.getPreferredSize().height;
                comp.setBounds(x, y, width, h);
                y += h + vgap;
            }
        }
    }
}
