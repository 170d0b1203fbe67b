/*
 * Runs one play of a vertically scrolling level. A tile map scrolls upward while the player steers
 * with keypad or axis input, avoiding blocking tiles, rising towers and a crossing ship, and
 * collecting pickups that add score and push timers back. The state field sets the order of
 * phases: 1 shows a banner until fire is pressed, 2 moves the player in along the camera path and
 * slides the HUD on, 0 is play, and 3 is the game-over sweep that ends in the result screen. tick
 * advances the current phase and paint draws the layers for that phase. The player's position and
 * the score are kept in fixed point scaled by 1024, and every drawing step subtracts viewX to turn
 * map x into screen x.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLevel extends Screen implements ProbabilityTable {

	/**
	 * Phase selector read by both tick and paint: 0 is play, 1 is the intro banner, 2 is the entry
	 * animation and 3 is game over.
	 */
	public int state;
	public Game app;
	/**
	 * dirX and dirY give the unit step for direction indices 0 to 7, going clockwise from up, and
	 * index 8 means standing still. dirIndex maps key indices 0 to 9 to those directions in phone
	 * keypad layout, so key 2 is up, 6 is right, 8 is down, 1 is up-left and 5 stops.
	 */
	public int[] dirIndex, dirX, dirY;
	public Sprite2 player;
	public Sprite2[] enemies, towers;
	public Sprite2 ship;
	public Actor title, banner;
	public Motion exitMarker;

	public Motion shipMotion;
	public Gauge shipTimer;
	/**
	 * worldX and worldY hold the player's top-left corner shifted left by 10, and scrollY is the
	 * vertical map scroll, also shifted by 10. viewX is the horizontal camera offset in plain
	 * pixels, and speedX and speedY hold the current dirX and dirY step.
	 */
	public int worldX, worldY, viewX, scrollY, speedX, speedY;
	public TileMap map;
	/**
	 * These are fixed pools that are never freed. When a slot's Motion reports that its path is
	 * finished, it gets a new random path, and the matching kinds entry picks the image or sprite
	 * for that slot.
	 */
	public Motion[] pickups, mines, shots;
	public int[] shotDirs, pickupKinds, mineKinds, shotKinds;
	public boolean dirty2;
	/**
	 * score rises by 1024 per displayed point, so it is shown as score >> 10.
	 */
	public int lastDir, lives, score;
	/**
	 * alarm and fuel count elapsed play time and end the run when addValue reports them full, and
	 * pickups lower their current values. After a lost life, loseLife does nothing until
	 * respawnTimer fills again.
	 */
	public Gauge alarm, fuel, respawnTimer;
	public Motion leftTrack, centerTrack, rightTrack;
	public Image lifeIcon, hudIconA, hudIconB, tankImage, scoreLabel, timeLabel, pickupImageA, pickupImageB, pickupImageC, pickupImageD;
	public Image cannonImage, pipeImage, barrelImage;
	public int tileSize;
	/**
	 * Path the player follows during the entry and game-over phases; tick copies its fix
	 * coordinates into worldX and worldY.
	 */
	public Motion camera;

	public GameLevel() {
		app = (Game)Engine.controller;
		dirX = new int[]{0, 1, 1, 1, 0, -1, -1, -1, 0};
		dirY = new int[]{-1, -1, 0, 1, 1, 1, 0, -1, 0};
		dirIndex = new int[]{8, 7, 0, 1, 6, 8, 2, 5, 4, 3};
		map = new TileMap("32", new String[]{"tileset.png", "40"});
		title = new Actor("22");
		title.setAnchor(3);
		banner = new Actor("33");
		banner.setAnchor(3);
		banner.setPositionScreen(500, 500);

		exitMarker = new Motion();
		// During game over this carries the title from below the screen to above it over 10000 ms.
		exitMarker.addPoint(Engine.screenWidth >> 1, Engine.screenHeight + title.height);
		exitMarker.addPoint(Engine.screenWidth >> 1, -title.height, 10000);

		// Row height for the HUD is 1.2 font heights with a floor of 16. For example, an 11-pixel
		// font gives 13, which is raised to 16.
		tileSize = app.font.height * 12 / 10;
		tileSize = tileSize < 16 ? 16 : tileSize;

		// Each HUD track has point 0 off screen and point 1 at its resting place, reached in 1500
		// ms. The left group enters from the left edge, the centre group drops from four rows
		// above the top and the right group rises from below the bottom.
		leftTrack = new Motion();
		leftTrack.addPoint(-tileSize, 0, 1500);
		leftTrack.addPoint(0, 0, 1500);

		centerTrack = new Motion();
		centerTrack.addPoint(Engine.screenWidth, -tileSize << 2, 1500);
		centerTrack.addPoint(Engine.screenWidth, 0, 1500);

		rightTrack = new Motion();
		rightTrack.addPoint(Engine.screenWidth, Engine.screenHeight + tileSize, 1500);
		rightTrack.addPoint(Engine.screenWidth, Engine.screenHeight, 1500);
		// All HUD groups start parked off screen.
		rightTrack.jumpTo(0);
		centerTrack.jumpTo(0);
		leftTrack.jumpTo(0);

		camera = new Motion();

		lifeIcon = Resources.loadImage("25");
		cannonImage = Resources.loadImage("5");
		tankImage = Resources.loadImage("4");
		hudIconA = Resources.loadImage("8");
		hudIconB = Resources.loadImage("9");

		pickupImageB = Resources.loadImage("34");
		pickupImageA = Resources.loadImage("3");
		pickupImageC = Resources.loadImage("37");
		pickupImageD = Resources.loadImage("41");

		pickups = new Motion[4];
		pickupKinds = new int[4];
		for (int i = 0; i < 4; i++) {
			pickups[i] = new Motion();
		}

		mines = new Motion[2];
		mineKinds = new int[2];
		for (int i = 0; i < 2; i++) {
			mines[i] = new Motion();
		}

		shots = new Motion[4];
		shotKinds = new int[4];
		shotDirs = new int[4];
		for (int i = 0; i < 4; i++) {
			shots[i] = new Motion();
		}

		// various enemies and turrets
		enemies = new Sprite2[2];
		enemies[0] = new Sprite2("19");
		enemies[1] = new Sprite2("20");
		towers = new Sprite2[3];
		towers[0] = new Sprite2("24");
		towers[1] = new Sprite2("35");
		towers[2] = new Sprite2("36");
		for (int i = 0; i < towers.length; i++) {
			towers[i].setAnchor(3);
			towers[i].setDelay(250);
			towers[i].setStart(0);
		}

		alarm = new Gauge();
		alarm.overflowEnabled = false;

		fuel = new Gauge();
		fuel.overflowEnabled = false;

		respawnTimer = new Gauge();
		respawnTimer.overflowEnabled = false;

		pipeImage = Resources.loadImage("6");
		barrelImage = Resources.loadImage("7");

		Image labelImage = Resources.loadImage("21");
		// Both label backgrounds are stretched from one nine-slice image to fit five sample
		// characters at row height.
		scoreLabel = NineSlice.scaleNineSlice(app.font.stringWidth("ww:ww"), tileSize, labelImage);
		timeLabel = NineSlice.scaleNineSlice(app.font.stringWidth("wwwww"), tileSize, labelImage);

		ship = new Sprite2("17");
		ship.setAnchor(3);
		shipTimer = new Gauge();
		shipTimer.overflowEnabled = false;
		shipMotion = new Motion();
		placeShip();
	}

	/**
	 * Gives the ship a new waiting delay of 5000 to 15000 ms and a 5000 ms path from below the
	 * screen to above it. The path starts at a random x in one half of the map and ends in the
	 * other half. A coin flip swaps the halves: the ship crosses right to left with sprite state
	 * 1, otherwise left to right with state 0.
	 */
	private void placeShip() {
		int xA = Resources.randomInt(map.pixelWidth >> 1);
		int xB = (map.pixelWidth >> 1) + Resources.randomInt(map.pixelWidth >> 1);
		int yA;
		if (Resources.randomInt(2) == 0) {
			yA = xB;
			xB = xA;
			xA = yA;
			ship.setState(1);
		} else {
			ship.setState(0);
		}
		shipTimer.setMax(Resources.randomRange(5000, 15000));
		shipTimer.reset();
		shipMotion.reset();
		shipMotion.addPoint(xA, Engine.screenHeight + ship.height);
		shipMotion.addPoint(xB, -ship.height, 5000);
		shipMotion.startLeg(1);
	}

	/**
	 * Slides all three HUD groups from off screen to their resting places.
	 */
	private void trackOut() {
		rightTrack.jumpTo(0);
		rightTrack.startLeg(1);
		centerTrack.jumpTo(0);
		centerTrack.startLeg(1);
		leftTrack.jumpTo(0);
		leftTrack.startLeg(1);
	}

	/**
	 * Slides all three HUD groups back off screen.
	 */
	private void trackIn() {
		rightTrack.jumpTo(1);
		rightTrack.startLeg(0);
		centerTrack.jumpTo(1);
		centerTrack.startLeg(0);
		leftTrack.jumpTo(1);
		leftTrack.startLeg(0);
	}

	/**
	 * Starts a new game: pools go to their first point, a player sprite is made, five lives and
	 * zero score are set, and the intro phase begins. The camera path runs from above the map
	 * centre down to a third of the screen height over 7500 ms. The closing tick(0) lets the intro
	 * run once so the first paint sees current positions.
	 */
	public final void enter() throws Exception {
		shipTimer.reset();
		shipMotion.jumpTo(0);
		for (int i = 0; i < 4; i++) {
			pickups[i].jumpTo(0);
		}
		for (int i = 0; i < 2; i++) {
			mines[i].jumpTo(0);
		}
		for (int i = 0; i < 4; i++) {
			shots[i].jumpTo(0);
		}
		dirty2 = true;
		Engine.controller.playMidi(38);
		player = new Sprite2("18");
		camera.reset();
		worldX = (map.pixelWidth - player.width) / 2;
		worldY = -player.height;
		camera.addPoint(worldX, worldY);
		// The camera takes plain pixels, while worldX and worldY are stored shifted by 10.
		worldX <<= 10;
		worldY <<= 10;
		camera.addPoint((map.pixelWidth - player.width) / 2, (Engine.screenHeight - player.height) / 3, 7500);
		clampView();
		lives = 5;
		score = 0;
		player.setState(8);
		alarm.setMax(60000);
		fuel.setMax(40000);
		respawnTimer.setMax(2000);
		// Setting the timer past its 2000 max means the game does not start in the middle of a
		// respawn.
		respawnTimer.current = 2001;
		state = 1;
		// This starting point lasts only until phase 2, which copies the camera position into
		// worldX and worldY every tick.
		worldX = -player.height << 10;
		worldY = (Engine.screenHeight - player.height) / 2 << 10;
		tick(0);
	}

	/**
	 * enter must run again before the next paint or tick, because both use player.
	 */
	public final void exit() throws Exception {
		selectHeld = false;
		player.release();
		player = null;
	}

	/**
	 * Draws lives down the left track, then the fuel bar and alarm time hanging right-aligned from
	 * the centre track, then the score at the bottom-right track. Each group is placed at its
	 * track's current animated point.
	 */
	private void drawHud(Graphics g) {
		int x, y;
		x = leftTrack.curX;
		y = leftTrack.curY;
		for (int i = 0; i < lives; i++) {
			g.drawImage(lifeIcon, x, y + i * tileSize, 20);
		}
		x = centerTrack.curX;
		y = centerTrack.curY;
		int t;
		g.drawImage(cannonImage, x, y, 24);
		g.drawImage(pipeImage, x - tileSize, y, 24);
		// Fuel is scaled to 0..1024 and then to pixels of bar width. For example, a 40-pixel bar
		// at 512 gives t = 20.
		t = fuel.getValue(1024, false);
		final int barWidth = barrelImage.getWidth();
		t = barWidth * t >> 10;
		// clip the bar image to the scaled fuel value
		g.setClip(x - tileSize - barWidth + t, y, Engine.screenWidth, Engine.screenHeight);
		// The bar is drawn right-aligned at x - tileSize and the clip's left edge moves right by
		// t, so a higher fuel value shows less bar. The full-screen clip is restored right after
		// so later drawing is not cut.
		g.drawImage(barrelImage, x - tileSize, y, 24);
		g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);

		// The icon changes once more than 49000 of the alarm's 60000 ms have run, which covers the
		// last 11 seconds.
		g.drawImage(alarm.current > 49000 ? hudIconB : hudIconA, x, y + tileSize, 24);
		final String box = GameBase.formatTime(alarm.getValue(true));
		final int bW = app.font.stringWidth(box);
		g.drawImage(scoreLabel, x - tileSize, y + tileSize, 24);
		// The text is right-aligned by its measured width, 4 pixels inside the label.
		app.font.drawString(g, box, x - tileSize - bW - 4, y + tileSize + 1);

		x = rightTrack.curX;
		y = rightTrack.curY;
		g.drawImage(tankImage, x, y, 40);
		g.drawImage(timeLabel, x - tileSize, y, 40);
		t = score >> 10;
		final String scoreString = "" + t;
		final int w = app.font.stringWidth(scoreString);
		app.font.drawString(g, scoreString, x - tileSize - w - 4, y - (tileSize - 1));
	}

	/**
	 * The ship is drawn only while its delay gauge is full, which is while it crosses. Each mine
	 * slot is drawn with the tower sprite chosen by mineKinds.
	 */
	private void drawTowers(Graphics g) {
		if (shipTimer.isFull()) {
			ship.paintAt(g, shipMotion.curX - viewX, shipMotion.curY);
		}
		for (int i = 0; i < 2; i++) {
			final Motion mine = mines[i];
			towers[mineKinds[i]].paintAt(g, mine.curX - viewX, mine.curY);
		}
	}

	/**
	 * Shots draw enemy sprites using shotDirs as the frame index, so each travel direction has its
	 * own frame. Pickups are drawn centred with the image chosen by pickupKinds.
	 */
	private void drawBullets(Graphics g) {
		for (int i = 0; i < 4; i++) {
			final Motion m = shots[i];
			final Sprite2 s = enemies[shotKinds[i]];
			s.draw(g, m.curX - viewX, m.curY, shotDirs[i]);
		}
		for (int i = 0; i < 4; i++) {
			Image img = null;
			switch (pickupKinds[i]) {
				case 0:
					img = pickupImageA;
					break;
				case 1:
					img = pickupImageB;
					break;
				case 2:
					img = pickupImageC;
					break;
				case 3:
					img = pickupImageD;
					break;
			}
			final Motion m = pickups[i];
			g.drawImage(img, m.curX - viewX, m.curY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private void drawWorld(Graphics g) throws Exception {

		g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
		// The map is offset by the scroll in pixels, so as scrollY grows the map moves up the
		// screen.
		map.drawMap(g, -viewX, -(scrollY >> 10));
		player.paintAt(g, (worldX >> 10) - viewX, (worldY >> 10));

	}

	/**
	 * Applies a key only when it changes direction, so holding a key does nothing after the first
	 * frame. The sprite follows the direction only outside respawn, which keeps the state 9 set by
	 * loseLife on screen. update then sets lastDir to -100 so the next call differs and restores
	 * the direction sprite.
	 */
	private void turn(int key) {
		int dir;
		if ((dir = dirIndex[key]) != lastDir) {
			lastDir = dir;
			if (respawnTimer.isFull()) {
				player.setState(lastDir);
			}
			dirty2 = true;
			speedX = dirX[lastDir];
			speedY = dirY[lastDir];
		}
	}

	/**
	 * During respawn this does nothing, so a collision that overlaps for many frames costs one
	 * life. Starting from 5 lives, the sixth counted hit ends the game.
	 */
	private void loseLife() {
		if (respawnTimer.isFull()) {
			lives--;
			if (lives < 0) {
				lives = 0;
				enterGameOver();
				return;
			}
			player.setState(9);
			respawnTimer.reset();
		}
	}

	/**
	 * When a shot's path ends, it is given a random sprite kind, side and height, and crosses from
	 * just outside one edge to just outside the other in 4000 to 8000 ms. The height is drawn from
	 * 0 to the map's pixel width.
	 */
	private void updateShots(int dt) {
		final int cX, cY;
		cX = worldX >> 10;
		cY = worldY >> 10;
		for (int i = 0; i < 4; i++) {
			final Motion m = shots[i];
			if (m.update(dt)) {
				shotKinds[i] = Resources.randomInt(2);
				shotDirs[i] = Resources.randomInt(2);
				int n;
				int p = Resources.randomInt(map.pixelWidth);
				n = Resources.randomRange(4000, 8000);
				final int w = enemies[shotKinds[i]].width;
				m.reset();
				if (shotDirs[i] == 0) {
					m.addPoint(-w, p, 0);
					m.addPoint(map.pixelWidth + w, p, n);
				} else {
					m.addPoint(map.pixelWidth + w, p, 0);
					m.addPoint(-w, p, n);
				}
				m.jumpTo(0);
				m.startLeg(1);
			}
		}
		for (int i = 0; i < 4; i++) {
			final Motion m = pickups[i];
			// A squared distance below 500 means the pickup is within about 22 pixels of the
			// player's centre.
			int dX = (cX + (player.width >> 1)) - m.curX;
			int dY = (cY + (player.height >> 1)) - m.curY;
			final int sq = dX * dX + dY * dY;
			if (sq < 500 && state == 0) { // player collision
				m.stopped = true;
				// Kind 0 gives 5 points and winds fuel back 6000 ms, and kind 1 gives 1 point and
				// 3000 ms, both floored at zero. Kind 2 keeps moving with no effect. Kind 3 gives
				// 100 points and takes 5000 ms off the alarm with no floor.
				switch (pickupKinds[i]) {
					case 0:
						score += 5120;
						fuel.current -= 6000;
						if (fuel.current < 0) {
							fuel.current = 0;
						}
						break;
					case 1:
						score += 1024;
						fuel.current -= 3000;
						if (fuel.current < 0) {
							fuel.current = 0;
						}
						break;
					case 2:
						m.stopped = false;
						break;
					case 3:
						score += 102400;
						alarm.current -= 5000;
						break;
				}
			}
			if (m.update(dt)) {
				int x = Resources.randomSize(70);
				// The new x stays half of a random margin inside each edge of the map.
				int p = Resources.randomInt(map.pixelWidth - x) + (x >> 1);
				final int n = Resources.randomRange(4000, 8000);
				x = Resources.randomInt(100);
				// The kind comes from the difficulty row read as cumulative percent bands. If the
				// row began 50, 30, 15, a roll of 85 fails below 50 and below 80 and lands in kind
				// 2 below 95. A roll above all three bands gives kind 3, which becomes kind 0
				// outside play.
				if (x < ProbabilityTable.PROBABILITIES[app.difficulty][0]) {
					pickupKinds[i] = 0;
				} else if (x < ProbabilityTable.PROBABILITIES[app.difficulty][0] + ProbabilityTable.PROBABILITIES[app.difficulty][1]) {
					pickupKinds[i] = 1;
				} else if (x < ProbabilityTable.PROBABILITIES[app.difficulty][0] + ProbabilityTable.PROBABILITIES[app.difficulty][1] + ProbabilityTable.PROBABILITIES[app.difficulty][2]) {
					pickupKinds[i] = 2;
				} else {
					pickupKinds[i] = state != 0 ? 0 : 3;
				}
				final int h = pickupImageA.getHeight();
				m.reset();
				m.addPoint(p, Engine.screenHeight + h, 0);
				m.addPoint(p, -h, n);
				m.jumpTo(0);
				m.startLeg(1);
			}
		}

	}

	/**
	 * Also drives the ship: it animates and moves only once its delay gauge fills, and when its
	 * path ends placeShip starts a new delay.
	 */
	private void updateMines(int dt) {
		final int cX, cY;
		boolean hit;
		cX = worldX >> 10;
		cY = worldY >> 10;
		if (shipTimer.addValue(dt)) {
			ship.tick(dt);
			if (shipMotion.update(dt)) {
				shipTimer.reset();
				placeShip();
			} else {
				int dX = cX + (player.width >> 1) - shipMotion.curX;
				// Scales the vertical gap by half-width over half-height so the ship's ellipse can
				// be tested as a circle. For a 40x80 ship the divisor is 2048, so a 40-pixel gap
				// becomes 20. The hit radius is half the ship's width plus a quarter of the
				// player's width.
				int dY = ((cY + (player.height >> 1) - shipMotion.curY) << 10) / ((ship.height >> 1 << 10) / (ship.width >> 1));
				hit = dX * dX + dY * dY < ((ship.width >> 1) + (player.width >> 2)) * ((ship.width >> 1) + (player.width >> 2));
				if (hit && respawnTimer.isFull() && state == 0) {
					loseLife();
				}
			}
		}
		int d, dX, dY, cY2;
		for (int i = 0; i < 3; i++) {
			towers[i].tick(dt);
		}
		for (int i = 0; i < 2; i++) {
			final Motion m = mines[i];
			dX = (cX + (player.width >> 1)) - m.curX;
			dY = (cY + (player.height >> 1)) - m.curY;
			switch (mineKinds[i]) {
				case 0:
					// Kind 0 tests a plain circle centred a quarter of the tower's height above
					// its point. Kinds 1 and 2 use the same ellipse scaling as the ship.
					cY2 = (cY + (player.height >> 1)) - (m.curY - (towers[mineKinds[i]].height >> 2));
					dY = cY2;
					break;
				case 1:
				case 2:
					dY = (dY << 10) / ((towers[mineKinds[i]].height >> 1 << 10) / (towers[mineKinds[i]].width >> 1));
					break;
			}
			final int sq = dX * dX + dY * dY;
			d = towers[mineKinds[i]].height;
			hit = sq < ((towers[mineKinds[i]].width >> 1) + (player.width >> 2)) * ((towers[mineKinds[i]].width >> 1) + (player.width >> 2));
			if (hit && respawnTimer.isFull() && state == 0) {
				// A hit mine gets a third point and sinks below the screen over 1000 ms before it
				// respawns.
				m.addPoint(m.curX, Engine.screenHeight + d, 1000);
				m.startLeg(2);
				loseLife();
			}
			if (m.update(dt)) {
				// A respawned mine gets a random x and one of three kinds, and rises from below
				// the screen over 8000 to 15000 ms.
				final int x = Resources.randomInt(map.pixelWidth), n = Resources.randomRange(8000, 15000);
				mineKinds[i] = Resources.randomInt(3);
				m.reset();
				m.addPoint(x, Engine.screenHeight + d, 0);
				m.addPoint(x, -d, n);
				m.jumpTo(0);
				m.startLeg(1);
			}
		}
	}

	private void clampView() {
		int cX = Engine.screenWidth >> 1;
		final int pX = worldX >> 10;
		int target;
		// keep the player centred while the view stays inside the map
		if ((target = pX + (player.width >> 1)) < cX) {
			viewX = 0;
		} else if (target > map.pixelWidth - cX) {
			viewX = map.pixelWidth - Engine.screenWidth;
		} else {
			viewX = target - cX;
		}
	}

	private void update(int dt) throws Exception {
		clampView();
		final int cX = worldX >> 10;
		final int cY = worldY >> 10;
		// A full gauge ends the run before anything else moves this frame.
		if (fuel.addValue(dt)) {
			enterGameOver();
			return;
		}
		if (alarm.addValue(dt)) {
			enterGameOver();
			return;
		}
		// Adds one displayed point per 1024 ms of play.
		score += dt;
		if (!respawnTimer.isFull()) {
			if (respawnTimer.addValue(dt)) {
				lastDir = -100;
			}
		}
		boolean move = true;
		// Held keys are applied in order, so the highest-numbered held key wins. The axes count
		// only when no key is held, and the vertical axis is applied after the horizontal one, so
		// it wins on a diagonal press.
		for (int key = 0; key < 10; key++) {
			if (Engine.controller.keysHeld[key]) {
				move = false;
				turn(key);
			}
		}
		if (move) {
			switch (Engine.controller.axisX) {
				case -1:
					move = false;
					turn(4);
					break;
				case 1:
					move = false;
					turn(6);
					break;
			}
			switch (Engine.controller.axisY) {
				case -1:
					move = false;
					turn(2);
					break;
				case 1:
					move = false;
					turn(8);
					break;
			}
		}
		// With no input the player is stopped through key 5.
		if (move && dirty2) {
			turn(5);
		}
		updateShots(dt);
		updateMines(dt);
		scrollY += dt * 35;
		int dX, dY;
		// At dt 50 the player moves 3000 horizontally (about 2.9 pixels) and 4000 vertically.
		// Diagonal moves scale both by 7/10, which is about 1/√2.
		dX = speedX * dt * 60;
		dY = speedY * dt * 80;
		// diagonal movement is slowed down
		if (speedX * speedY != 0) {
			dX = dX * 7 / 10;
			dY = dY * 7 / 10;
		}
		worldX += dX;
		worldY += dY;
		int tX, tY;
		// Converts the player's centre to tile coordinates, adding the scroll so the row matches
		// the drawn map.
		tX = ((viewX >> 10) + (cX + (player.width >> 1))) / map.tileWidth;
		tY = ((scrollY >> 10) + (cY + (player.height >> 1))) / map.tileHeight;
		int d = 0;
		// The row wraps with rows so the vertically scrolling map repeats.
		int t = map.layers[d][tY % map.rows][tX];
		// a blocking tile under the player's centre costs a life
		if ((d = map.tileIndices[t]) > 0) {
			loseLife();
		}
		// Keeps the player inside the map horizontally and inside the screen vertically.
		if (worldX < 0) {
			worldX = 1;
		}
		if (worldY < 0) {
			worldY = 1;
		}
		if (cX + player.width >= map.pixelWidth) {
			worldX = ((map.pixelWidth - player.width) << 10) - 1;
		}
		if (cY + player.height >= Engine.screenHeight) {
			worldY = ((Engine.screenHeight - player.height) << 10) - 1;
		}
		player.tick(dt);
	}

	/**
	 * Each phase draws its own set of layers, and the board covers any phase while select is held.
	 */
	public final void paint(Graphics g) throws Exception {
		g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
		switch (state) {
			case 0:
				drawWorld(g);
				drawTowers(g);
				drawBullets(g);
				drawHud(g);
				break;
			case 1:
				drawWorld(g);
				drawBullets(g);
				banner.paint(g);
				break;
			case 2:
				drawWorld(g);
				drawBullets(g);
				drawHud(g);
				break;
			case 3:
				drawWorld(g);
				drawTowers(g);
				drawBullets(g);
				drawHud(g);
				title.paintAt(g, exitMarker.curX, exitMarker.curY);
				break;

			case 4:
				drawWorld(g);
				drawBullets(g);
				break;
		}
		if (selectHeld) {
			app.drawBoard(g);
		}
	}

	private void enterGameOver() {
		// show exit gate after camera animation
		exitMarker.jumpTo(0);
		exitMarker.startLeg(1);
		state = 3;
		player.setState(9);
		camera.reset();
		camera.addPoint(worldX >> 10, worldY >> 10);
		camera.addPoint(worldX >> 10, Engine.screenHeight, 5000);
		camera.startLeg(1);
		trackIn();
	}

	/**
	 * In play, select switches to app.screen, and holding it freezes the frame. Phase 1 waits for
	 * fire, then starts the camera and the HUD slide and moves to phase 2.
	 */
	public final void tick(int d) throws Exception {
		if (state == 0) {
			if (consumeSelect()) {
				Engine.controller.setScreen(app.screen);
			}
			if (selectHeld) {
				return;
			}
		}
		switch (state) {
			case 0:
				update(d);
				break;
			case 1:
				scrollY += d * 35;

				updateShots(d);
				if (Engine.controller.isFirePressed()) {
					state = 2;
					camera.jumpTo(0);
					camera.startLeg(1);
					trackOut();
					return;
				}
				return;

			case 2:
				scrollY += d * 35;

				updateShots(d);

				player.tick(d);
				// The tracks advance only after the camera leg is done, and play begins once all
				// three have finished.
				if (camera.update(d)) {
					boolean f1 = leftTrack.update(d);
					boolean f2 = centerTrack.update(d);
					boolean f3 = rightTrack.update(d);
					if (f1 && f2 && f3) {
						state = 0;
					}
				}
				worldX = camera.fixX;
				worldY = camera.fixY;
				return;
			case 3:
				scrollY += d * 35;
				updateShots(d);
				updateMines(d);
				leftTrack.update(d);
				centerTrack.update(d);
				rightTrack.update(d);
				player.tick(d);
				if (camera.update(d)) {
					if (exitMarker.update(d)) {
						// The result screen receives whole points.
						app.score = score >> 10;
						app.showScreen(app.resultScene);
					}
				}
				worldX = camera.fixX;
				worldY = camera.fixY;
				break;

			case 4:
				scrollY += d * 35;
				updateShots(d);
				break;
		}
	}

	public final void onHide() {
		app.openSplash();
	}

	public final void onPause() {
		app.closeSplash();
	}

	public final void paintOverlay(Graphics g) {
		app.drawLoading(g);
	}

}
