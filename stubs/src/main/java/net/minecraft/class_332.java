// Stand-in for Minecraft's draw context: draws into an image and keeps the strings it drew.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final BufferedImage image;
    /**
     * Records every string drawn, which Minecraft's DrawContext does not keep.
     */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    /** Fills x1..x2, y1..y2 (ends excluded) with an ARGB colour, blended over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** The scaled screen width; this stand-in draws at scale 1. */
    public int method_51421() {
        return image.getWidth();
    }

    /** Draws text with its top-left corner at x, y. */
    public void method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        // Returns nothing here; DrawContext's drawText returns an int.
        texts.add(text);
        g.setFont(font.font);
        int baseline = y + g.getFontMetrics().getAscent();
        if (shadow) {
            g.setColor(new Color(argb >>> 2 & 0x3F3F3F | argb & 0xFF000000, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, baseline);
    }
}
