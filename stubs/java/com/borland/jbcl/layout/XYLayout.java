// Stand-in for the outside library com.borland.jbcl.layout (JBuilder layouts), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Absolute layout: each component sits at the x, y, width and height of its {@link XYConstraints},
 * measured from the container's insets. A width or height of zero or less means the component's
 * preferred size. A component added without constraints sits at 0,0 in its preferred size. The
 * preferred size of the container covers every visible component.
 */
public class XYLayout implements LayoutManager2 {
    private static final XYConstraints DEFAULT = new XYConstraints(0, 0, -1, -1);

    private final Map<Component, XYConstraints> constraints = new HashMap<>();

    public XYLayout() {
    }

    @Override
    public void addLayoutComponent(Component comp, Object constr) {
        if (constr == null) {
            constraints.remove(comp);
        } else if (constr instanceof XYConstraints) {
            constraints.put(comp, (XYConstraints) constr);
        } else {
            throw new IllegalArgumentException("XYLayout needs XYConstraints, got " + constr);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        constraints.remove(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints constraintsOf(Component comp) {
        XYConstraints c = constraints.get(comp);
        return c != null ? c : DEFAULT;
    }

    /** Bounds of comp relative to the insets corner, using its minimum or preferred size. */
    private int[] boundsOf(Component comp, boolean preferred) {
        XYConstraints c = constraintsOf(comp);
        int w = c.width;
        int h = c.height;
        if (w <= 0 || h <= 0) {
            Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            if (w <= 0) {
                w = d.width;
            }
            if (h <= 0) {
                h = d.height;
            }
        }
        return new int[] {c.x, c.y, w, h};
    }

    /**
     * This stub takes the size only from the components, while the real XYLayout also has width
     * and height properties that, when set, become the preferred size.
     */
    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int right = 0;
            int bottom = 0;
            for (Component comp : parent.getComponents()) {
                if (!comp.isVisible()) {
                    continue;
                }
                int[] b = boundsOf(comp, preferred);
                right = Math.max(right, b[0] + b[2]);
                bottom = Math.max(bottom, b[1] + b[3]);
            }
            Insets in = parent.getInsets();
            return new Dimension(right + in.left + in.right, bottom + in.top + in.bottom);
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
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component comp : parent.getComponents()) {
                if (!comp.isVisible()) {
                    continue;
                }
                int[] b = boundsOf(comp, true);
                comp.setBounds(in.left + b[0], in.top + b[1], b[2], b[3]);
            }
        }
    }
}
