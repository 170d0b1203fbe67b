/*
 * Reads an animation's frames from a binary stream. First comes a table giving each frame an image
 * index and an x/y offset, then a pool of images that frames share by index. Mode 0 reads a
 * palette and per-image byte sizes, then decodes each image into one reused int buffer before
 * building it. Mode 1 reads length-prefixed encoded image bytes into one reused byte buffer for
 * Image.createImage. The controller is refreshed after each image, and release drops every array.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class FrameSet extends Engine
{

	public FrameSet()
	{
	}

	/**
	 * The stream must hold, in order: the frame table, the palette (mode 0 only), maxSize, the
	 * image count, the sizes (mode 0 only), then the image data.
	 */
	public FrameSet(int mode, int count, DataInputStream stream)
		throws IOException
	{

		int sizeIndices[] = null;
		int allHeights[] = null;
		int allWidths[] = null;

		offsetX = new int[count];
		offsetY = new int[count];

		int indices[] = new int[count];

		for (int i = 0; i < count; i++)
		{
			// The index is one unsigned byte, so a frame can only point at images 0 to 255; both
			// offsets are signed 16-bit values.
			indices[i] = stream.read();
			offsetX[i] = stream.readShort();
			offsetY[i] = stream.readShort();
		}

		if (mode == 0)
		{
			sizeIndices = Resources.readPalette(stream);
		}

		// maxSize sizes the single buffer reused for every image, so it must be large enough for
		// the biggest decoded image in mode 0 and for the largest len in mode 1.
		int maxSize = stream.readShort();
		int imageCount = stream.readShort();

		Image allImages[] = new Image[imageCount];

		if (mode == 0)
		{
			allWidths = new int[imageCount];
			allHeights = new int[imageCount];

			for (int i = 0; i < imageCount; i++)
			{
				int w = stream.read();
				int h = stream.read();

				allWidths[i] = w;
				allHeights[i] = h;
			}
		}

		switch (mode)
		{
		case 0:
			int buffer[] = new int[maxSize];

			for (int i = 0; i < imageCount; i++)
			{
				int w = allWidths[i];
				int h = allHeights[i];

				Resources.decodeFrame(stream, w, h, buffer, sizeIndices);
				allImages[i] = Resources.createImage(buffer, w, h);

				Engine.controller.refresh();
			}

			break;

		case 1:
			byte raw[] = new byte[maxSize];

			for (int i = 0; i < imageCount; i++)
			{
				int len = stream.readInt();

				for (int j = 0; j < len; j++)
				{
					raw[j] = stream.readByte();
				}

				allImages[i] = Image.createImage(raw, 0, len);

				Engine.controller.refresh();
			}

			break;

		default:
			break;
		}

		// Frames can share an image: indices {0, 0, 1} give frames 0 and 1 the same Image object.
		// With any mode other than 0 or 1, every frame is null.
		frames = new Image[count];

		for (int i = 0; i < count; i++)
		{
			int id = indices[i];
			frames[i] = allImages[id];
		}
	}

	public final void release()
	{
		offsetX = null;
		offsetY = null;

		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = null;
		}

		frames = null;
	}

	public int offsetX[];
	public int offsetY[];
	public Image frames[];
}
