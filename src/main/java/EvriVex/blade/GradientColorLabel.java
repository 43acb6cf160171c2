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
        // Blends from a darker blue at the label's position to a lighter blue at width and height.
        // getX and getY are parent coordinates, yet they are used here as local ones.
        g2.setPaint(new GradientPaint(getX(),getY(),new Color(91, 147, 238),
                                     getWidth(),getHeight(),new Color(170, 199, 246)) );
        g2.fillRect(getX(),getY(),getWidth(),getHeight());
        super.paintComponent(g);
    }
}
