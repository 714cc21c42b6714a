package org.drarevex.gamedesigner.panels.helpers;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.drarevex.game.animation.RectangleShapeAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.panels.maps.Selection;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * This is a panel that is used for creating sprites, backgrounds and animations.
 *
 */
public abstract class EditablePanel extends JPanel implements MouseListener, MouseMotionListener, UpdateablePanel
{
   private boolean open = false;
   private EditablePanelParent parent;
   /**
    * Both strokes are dashed, 3 px on and 3 px off. The grid is 1 px wide and the selection 3 px.
    */
   private BasicStroke gridStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3, 3}, 0);
   private BasicStroke selectStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3, 3}, 0);
   private int displayWidth, displayHeight;
   protected boolean onView = false;
   protected boolean selectTool = false;
   protected boolean clickActive = false;
   protected boolean cursorDrawable = false;
   protected Point renderStart = new Point(0, 0);
   protected Dimension viewSize = new Dimension(0, 0);
   protected GameLocation cursorLocation = new GameLocation(0.0D, 0.0D);
   protected Point firstClick = new Point(0, 0);
   protected Sprite cursor;
   protected Selection highlighted;
   protected RectangleShapeAnimation rectangle;

   public EditablePanel(EditablePanelParent parent)
   {
      this.parent = parent;
      this.addMouseMotionListener(this);
      addMouseListener(this);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
      // Paint requests from the system are ignored, so drawing happens only when a subclass draws
      // through the update cycle.
      this.setIgnoreRepaint(true);
      // The 12x12 green outline matches the 12x12 SpriteSize of the selection.
      rectangle = new RectangleShapeAnimation(12, 12, Color.GREEN, false);
      highlighted = new Selection(rectangle, new SpriteSize(12, 12));
      highlighted.setLocation(new GameLocation());
   }

   @Override
   public boolean isOpen()
   {
      return open;
   }

   public void mouseClicked(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mouseMoved(MouseEvent event)
   {
      // onView is cleared on every move and set again only while the cursor fits inside the
      // editable area.
      onView = false;
      GameDesignProperties properties = GameDesignProperties.getInstance();
      int offsetX = properties.getOffsetX();
      int offsetY = properties.getOffsetY();
      int rawX = event.getX();
      int rawY = event.getY();
      if (checkCursorOnEditableArea(rawX, offsetX, rawY, offsetY))
      {
         onView = true;
         updateLocation(rawX, rawY, offsetX, offsetY);
      }
   }

   public void setOpen(boolean open)
   {
      this.open = open;
   }

   public void update(long elapseTime)
   {
      Point point = parent.getViewStartPosition();
      // Rendering starts 20 px before the parent's view start, clamped at 0. For example, a view
      // start of (15, 50) gives (0, 30).
      renderStart.x = (point.x < 20) ? 0 : point.x - 20;
      renderStart.y = (point.y < 20) ? 0 : point.y - 20;
      viewSize = parent.getViewSize();
   }

   public boolean updateSelect()
   {
      selectTool = !selectTool;
      return selectTool;
   }

   protected void clearParent()
   {
      selectTool = false;
   }

   protected void drawBackground(Graphics2D g2d)
   {
      GameDesignProperties properties = GameDesignProperties.getInstance();
      int offsetX = properties.getOffsetX();
      int offsetY = properties.getOffsetY();
      Dimension size = parent.getViewSize();
      // Content narrower than the view is shown with the offset margin on both sides. For example,
      // width 200, offset 10 and view 500 give 220; otherwise the view width is used. This relies
      // on viewSize from the last update call.
      displayWidth = (getFullWidth() < viewSize.width) ? getFullWidth() + (offsetX * 2) : viewSize.width;
      displayHeight = (getFullHeight() < viewSize.height) ? getFullHeight() + (offsetY * 2) : viewSize.height;
      // The black fill is drawn only when the display is smaller than the parent view in both
      // directions.
      if ((displayWidth < size.width) && (displayHeight < size.height))
      {
         g2d.setColor(Color.BLACK);
         g2d.fillRect(renderStart.x, renderStart.y, renderStart.x + size.width, renderStart.y + size.height);
      }
      drawDisplayBackground(g2d, properties.getBackgroundColor());
      if (properties.isDisplayOffset())
      {
         g2d.setColor(Color.DARK_GRAY);
         g2d.setStroke(getGridStroke());
         g2d.drawLine(renderStart.x, offsetY, renderStart.x + displayWidth, offsetY);
         g2d.drawLine(offsetX, renderStart.y, offsetX, renderStart.y + displayHeight);
      }
   }

   protected void drawDisplayBackground(Graphics2D g2d, Color color)
   {
      g2d.setColor(color);
      g2d.fillRect(renderStart.x, renderStart.y, displayWidth, displayHeight);
   }

   /**
    * cursor must be set before this is called. The highlight box is drawn only while clickActive
    * is true.
    */
   protected void drawCursor(Graphics2D g2d, int offsetX, int offsetY)
   {

      cursor.draw(g2d, offsetX, offsetY);
      if (clickActive)
      {
         highlighted.draw(g2d, offsetX, offsetY);
      }
   }

   protected abstract int getFullWidth();

   protected abstract int getFullHeight();

   protected BasicStroke getGridStroke()
   {
      return gridStroke;
   }

   protected BasicStroke getSelectStroke()
   {
      return selectStroke;
   }

   protected void resetParent()
   {
      selectTool = false;
   }

   protected void setEnableSelectToolParent(boolean select)
   {
      selectTool = select;
   }

   /**
    * Stores the raw mouse position; the offsets are not used here.
    */
   protected void updateLocation(int rawX, int rawY, int offsetX, int offsetY)
   {
      cursorLocation.x = rawX;
      cursorLocation.y = rawY;
   }
   /**
    * After removing the offset, the whole cursor sprite must fit. For example, full width 100,
    * cursor 12 and offset 10 accept raw x 10 to 97. With no cursor this always returns false.
    */
   private boolean checkCursorOnEditableArea(int rawX, int offsetX, int rawY, int offsetY)
   {
      rawX -= offsetX;
      rawY -= offsetY;
      if (cursor != null)
         return (rawX > -1) && (rawY > -1) && (rawX < (getFullWidth() - cursor.getWidth())) && (rawY < (getFullHeight() - cursor.getHeight()));
      else
         return false;
   }
}
