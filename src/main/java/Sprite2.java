/*
 * Wraps a Sprite as an entity with its own frame list. The constructor copies the first frame
 * set's images and offsets, and draw uses a list entry to pick the image and offset drawn at the
 * given point plus the entity's position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2 extends Entity {


	public Image[] frames;
	public int[] frameXs;
	public int[] frameYs;
	public boolean ownsImage=false;

	public Sprite2(String s) {
		this(new Sprite(s), null);
		// Only sprites built here are cleared by release.
		ownsImage = true;
	}

	private Sprite2(Sprite spr, String data) {
		frame = -1;
		sprite = spr;
		width = sprite.width;
		height = sprite.frameHeight;
		columns = sprite.columns;
		rows = sprite.rows;
		FrameSet fs = sprite.frames[0];
		frameXs = fs.offsetX;
		frameYs = fs.offsetY;
		frames = new Image[fs.frames.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = fs.frames[i];
		}
		if (data != null) {
			loadFrames(data);
		} else {
			loadDefaults();
		}


		setFrame(0);
	}

	/**
	 * Frames are numbered row-major, so column 2, row 1 with 4 columns is frame 6.
	 */
	public final void addFrameAt(int col, int row) {
		addFrame(col + row * columns);
	}

	public final void addFrame(int i) {
		frameIndices.addElement(new Integer(i));
		frameCount = frameIndices.size();
	}

	public final void release() {
		super.dispose();
		if(ownsImage){
			sprite.clear();
			sprite =null;
		}
		for (int i = 0; i < frames.length; i++) {
			frames[i] = null;
		}
		frameXs = null;
		frameYs = null;
		frames = null;
	}

	public final void draw(Graphics g, int x, int y, int ind) {
		x += posX;
		y += posY;
		// ind indexes the frame list, and the list entry indexes the image and offset arrays.
		int frameIndex = ((Integer)frameIndices.elementAt(ind)).intValue();
		image = frames[frameIndex];
		offsetX = frameXs[frameIndex];
		offsetY = frameYs[frameIndex];
		g.drawImage(image, x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
	}

	public final void setFrame(int frame) {
		super.setFrame(frame);
		((Integer)frameIndices.elementAt(frame)).intValue();
	}

}
