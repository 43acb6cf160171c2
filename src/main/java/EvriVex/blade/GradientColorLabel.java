package EvriVex.blade;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class GradientColorLabel extends JLabel {
    public GradientColorLabel() {
    }
    public void paintComponent(Graphics g)
    {
        // Non-opaque so the superclass paints the text without clearing the gradient drawn first.
        setOpaque(false);
        String s=getText();
        Graphics2D g2=(Graphics2D)g;
        // Blends from a darker blue at the label's top-left corner to a lighter blue at width and height.
        // Painting uses local coordinates, so the origin is the label's own top-left corner.
        g2.setPaint(new GradientPaint(0,0,new Color(91, 147, 238),
                                     getWidth(),getHeight(),new Color(170, 199, 246)) );
        g2.fillRect(0,0,getWidth(),getHeight());
        super.paintComponent(g);
    }
}
