// Stand-in for the outside library com.borland.jbcl.layout (JBuilder layouts), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

/**
 * A {@link BoxLayout} that can be made before its container is known and whose axis can be changed
 * afterwards. It hands every call to a javax.swing.BoxLayout for the container it is laying out,
 * made on first use and made again when the axis or the container changes. The axis starts as
 * BoxLayout.X_AXIS.
 */
public class BoxLayout2 implements LayoutManager2 {
    private int axis = BoxLayout.X_AXIS;
    private BoxLayout delegate;
    private Container delegateTarget;

    public BoxLayout2() {
    }

    /** One of the BoxLayout axis values, for example BoxLayout.Y_AXIS (1). */
    public void setAxis(int axis) {
        if (axis != this.axis) {
            this.axis = axis;
            delegate = null;
            delegateTarget = null;
        }
    }

    private BoxLayout delegateFor(Container target) {
        if (delegate == null || delegateTarget != target) {
            delegate = new BoxLayout(target, axis);
            delegateTarget = target;
        }
        return delegate;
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

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return delegateFor(target).preferredLayoutSize(target);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return delegateFor(target).minimumLayoutSize(target);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return delegateFor(target).maximumLayoutSize(target);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return delegateFor(target).getLayoutAlignmentX(target);
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return delegateFor(target).getLayoutAlignmentY(target);
    }

    @Override
    public void invalidateLayout(Container target) {
        delegateFor(target).invalidateLayout(target);
    }

    @Override
    public void layoutContainer(Container target) {
        delegateFor(target).layoutContainer(target);
    }
}
