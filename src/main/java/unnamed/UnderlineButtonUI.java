package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class UnderlineButtonUI extends MetalButtonUI {

  // A shared UI object
  private final static UnderlineButtonUI INSTANCE = new UnderlineButtonUI();

  // Called to create the shared/singleton delegate object
  public static ComponentUI createUI(JComponent comp) {
    return INSTANCE;
  }

  // Paint the underlined text
  public void paintText(Graphics g, JComponent comp, Rectangle textRect,
      String text) {
    LinkButton button = (LinkButton) comp;
    ButtonModel model = button.getModel();

    // The text is always painted in the button's foreground color.
    if (model.isEnabled()) {
      // Paint the text in the hover color while pressed, else the visited or link color.
      if (model.isPressed())
        button.setForeground(button.getHoverColor());
      else if (button.isUnderlined())
        button.setForeground(button.getVisitedColor());
      else
        button.setForeground(button.getLinkColor());
    } else {
      // Change the text color if the button is disabled.
      if (button.getDisabledColor() != null)
        button.setForeground(button.getDisabledColor());
    }

    g.setFont(new Font(SystemHelper.decodeString("Uakmje"), Font.PLAIN, 11));

    // Paint the text with the color computed above
    super.paintText(g, comp, textRect, text);

    int dOffset;

    boolean drawLine = false;
    int shift = 0;

    switch (button.getMode()) {
    case LinkButton.MODE_1:
      drawLine = model.isRollover();
      break;
    case LinkButton.MODE_0:
    case LinkButton.MODE_3:
      drawLine = true;
      break;
    default:
      break;
    }

    // If we should not draw the underline, then return
    if (drawLine == false)
      return;

    FontMetrics fm = g.getFontMetrics();

    // Here we draw the underline just below the text.
    dOffset = fm.getAscent() + fm.getDescent() + getTextShiftOffset() - 1;

    int x = textRect.x + getTextShiftOffset();
    int y = textRect.y + dOffset;

    if (model.isEnabled()) {
      // Draw the normal underline
      g.setColor(button.getForeground());
      g.drawLine(x + shift, y, x + textRect.width - 15, y);
    } else {
      // Draw a brighter version of the background color as an underline
      // to simulate an "etched" look.
      g.setColor((button.getBackground()).brighter());
      g.drawLine(x + shift, y, x + textRect.width - 25, y);
    }
  }
}
