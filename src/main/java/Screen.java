/*
 * Base class for the screens the controller switches between. Subclasses supply enter, exit, paint
 * and tick, and may override the show, hide, pause and overlay hooks, which do nothing here. It
 * also provides an optional centred image on a filled background, and consumeSelect, a two-step
 * select that must be armed by a toggle event before fire events count.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen extends Engine
{
	public abstract void enter() throws Exception;

	public void onShow() throws Exception
	{
	}

	public abstract void exit() throws Exception;

	public final boolean consumeSelect()
	{
		// Once armed, each fireEvent is consumed and reported as true, and a later toggleEvent
		// disarms. Both flags are cleared when used so one press counts once. Example: a toggle
		// arms the select and returns false, then a fire on a later call returns true.
		if (selectHeld)
		{
			if (Engine.controller.toggleEvent)
			{
				selectHeld = false;
				Engine.controller.toggleEvent = false;
			}

			if (Engine.controller.fireEvent)
			{
				Engine.controller.fireEvent = false;
				return true;
			}
		}
		else if (Engine.controller.toggleEvent)
		{
			selectHeld = true;
			Engine.controller.toggleEvent = false;
		}

		return false;
	}

	public abstract void paint(Graphics g) throws Exception;

	public final void clearImage()
	{
		image = null;
		// The VM is asked to collect the dropped image; setImage calls this before it stores the
		// new one.
		System.gc();
	}

	public final void setImage(Image image)
	{
		clearImage();
		hasImage = true;
		this.image = image;
	}

	public abstract void tick(int elapsed) throws Exception;

	public static void setClipToScreen(Graphics graphics)
	{
		graphics.setClip(0, 0, Engine.controller.width, Engine.controller.height);
	}

	public void onHide()
	{
	}

	public void onPause()
	{
	}

	public void paintOverlay(Graphics g)
	{
	}

	public final void reset()
	{
		// hasImage stays set, so paintCenteredImage keeps filling the background even with no
		// image.
		image = null;
		active = false;
	}

	public Screen()
	{
		active = false;
		dirty = false;
		next = null;
		hasImage = false;
	}

	public final void paintCenteredImage(Graphics g)
	{
		// Nothing is drawn until setImage has been called. Example: on a 240-wide screen a
		// 100-wide image gets x = 70, and anchor 20 is TOP|LEFT.
		if (hasImage)
		{
			setClipToScreen(g);

			g.setColor(backgroundColor);
			g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);

			if (image != null)
			{
				int x = (Engine.screenWidth - image.getWidth()) / 2;
				int y = (Engine.screenHeight - image.getHeight()) / 2;

				g.drawImage(image, x, y, 20);
			}
		}
	}

	public boolean active;
	public boolean dirty;
	public Screen next;
	public boolean hasImage;
	public int backgroundColor;
	public boolean selectHeld = false;
	public Image image;
	public long timer;
}
