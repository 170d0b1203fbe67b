/*
 * Loads a layered tile map from a resource and draws it wrapped around on both axes. The
 * constructor reads a version-3 header with the dimensions, tile size and a 32-byte image name,
 * renames the image through key/value replacement pairs and loads the tile sheet. It then works
 * out how many tiles cover the screen and reads one byte per cell per layer, followed by a tile
 * index table. drawMap picks the tiles under a scroll offset and draws each one from the sheet.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap extends Engine
{

	public TileMap(String mapPath, String[] replacements)
	{
		this(mapPath, replacements, false);
	}

	/**
	 * With skipImage set, tileImage stays null; the public constructor always passes false.
	 */
	private TileMap(String mapPath, String[] replacements, boolean skipImage)
	{
		String path = mapPath;

		InputStream input = Resources.openStream(mapPath);
		DataInputStream dataInput = new DataInputStream(input);

		int version = Resources.readValue(dataInput);

		// Any other version returns at once, leaving the sizes, layers and tileImage at zero or
		// null.
		if (version != 3)
		{
			return;
		}

		columns = Resources.readValue(dataInput);
		rows = Resources.readValue(dataInput);

		tileWidth = Resources.readValue(dataInput);
		tileHeight = Resources.readValue(dataInput);

		byte[] nameBytes = Resources.readBytes(dataInput, 32);
		// The first 32-byte name field is skipped; only the second is decoded.
		nameBytes = Resources.readBytes(dataInput, 32);

		imageName = Resources.decodeString(nameBytes);

		// replacements alternates key and value, and a trailing odd element is ignored. Pairs are
		// applied in order on the current name, so {"a","b","b","c"} turns "a" into "c".
		int pairs = replacements.length / 2;

		for (int i = 0; i < pairs; i++)
		{
			String key = replacements[i * 2];

			if (imageName.equals(key))
			{
				imageName = replacements[i * 2 + 1];
			}
		}

		// The leading slash makes the name an absolute resource path.
		String imgPath = "/" + imageName;

		if (!skipImage)
		{
			tileImage = Resources.loadImage(imgPath);
		}

		// Example: a 250-pixel screen with 16-pixel tiles needs 15 tiles, plus 1 for the remainder
		// and 1 for a tile cut at each edge when scrolled, giving 17.
		visibleColumns = Engine.screenWidth / tileWidth;

		visibleRows = Engine.screenHeight / tileHeight;

		if (Engine.screenWidth % tileWidth > 0)
		{
			visibleColumns++;
		}

		if (Engine.screenHeight % tileHeight > 0)
		{
			visibleRows++;
		}

		visibleColumns++;
		visibleRows++;

		// The cap makes a map smaller than the screen draw each tile once per pass instead of
		// repeating it.
		if (visibleColumns > columns)
		{
			visibleColumns = columns;
		}

		if (visibleRows > rows)
		{
			visibleRows = rows;
		}

		pixelWidth = columns * tileWidth;

		layerCount = Resources.readValue(dataInput);

		// Cells are indexed [layer][row][column].
		layers = new short[layerCount][rows][columns];

		tileCount = Resources.readValue(dataInput);

		tileIndices = new int[tileCount];

		// These three header values are read only to move the stream past them.
		int reserved = Resources.readValue(dataInput);
		reserved = Resources.readValue(dataInput);
		reserved = Resources.readValue(dataInput);

		try
		{
			for (int layer = 0; layer < layerCount; layer++)
			{
				for (int y = 0; y < rows; y++)
				{
					for (int x = 0; x < columns; x++)
					{
						// Each cell is one unsigned byte, so a tile id is 0 to 255, enough for 16
						// rows of 16 tiles in the sheet.
						int tileId = dataInput.readUnsignedByte();
						layers[layer][y][x] = (short) tileId;
					}
				}
			}

			for (int i = 0; i < tileCount; i++)
			{
				tileIndices[i] = dataInput.readUnsignedByte();
			}

			dataInput.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void drawMap(Graphics g, int xOffset, int yOffset)
	{
		// Example: xOffset -40 with 16-pixel tiles gives startCol 2 and a pixel offset of 8, so
		// the first tile is drawn at x = -8. Offsets must be zero or negative to keep the start
		// indices non-negative.
		int yPixelOffset = -yOffset % tileHeight;
		int startRow = -yOffset / tileHeight;

		int xPixelOffset = -xOffset % tileWidth;
		int startCol = -xOffset / tileWidth;

		// Layers are drawn in order, so later layers cover earlier ones, and every cell is drawn.
		for (int layer = 0; layer < layerCount; layer++)
		{
			short[][] layerData = layers[layer];

			int py = -yPixelOffset;

			for (int y = 0; y < visibleRows; y++)
			{
				// The modulo wraps rows, so the map repeats vertically past its last row; columns
				// wrap the same way below.
				short[] row = layerData[(y + startRow) % rows];

				int px = -xPixelOffset;

				for (int x = 0; x < visibleColumns; x++)
				{
					short tileId = row[(x + startCol) % columns];

					// low nibble is the tile column in the sheet, the rest the tile row
					int srcX = (tileId & 0xf) * tileWidth;
					int srcY = (tileId >> 4) * tileHeight;

					g.drawRegion(tileImage, srcX, srcY, tileWidth, tileHeight, 0, px, py, 20);

					px += tileWidth;
				}

				py += tileHeight;
			}
		}
	}

	public int columns;
	public int rows;
	public int tileWidth;
	public int tileHeight;
	public int visibleColumns;
	public int visibleRows;
	public int pixelWidth;
	public String imageName;
	public Image tileImage;
	public short[][][] layers;
	public int layerCount;
	public int tileCount;
	public int[] tileIndices;
}
