// Stand-in for Minecraft's text renderer: measures text in the font that class_332 draws with.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    public final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    /**
     * Widths come from an AWT monospaced font, not from Minecraft's glyph widths.
     */
    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}
