/*
 * Runs the menu screen drawn over a running level, with a header, a score line and a footer. The
 * constructor builds a root ScrollPanel and two submenus: one whose items start a level at
 * difficulty 0 to 2, and one that shows the three score tables. Menu items report integer command
 * ids to handleCommand, which can start a level, open the help or about page, show a score dialog,
 * quit, or open the name entry box. While showingNameField is set, tick and paint go to that box
 * instead of the menu stack. The box's result comes back through onNameEntered.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Screen
{
	public final void enter() throws Exception
	{
		// Plays with sound forced on during level entry, then restores the mute setting.
		game.playMidi(0x2c);

		boolean saved = game.soundMuted;
		game.soundMuted = false;

		game.level.enter();

		game.soundMuted = saved;
		// The level is entered for its background and then pinned to state 4.
		game.level.state = 4;

		headerText = new Actor("31");
		game.refresh();

		headerText.setAnchor(17);

		scoreText = new Actor("29");
		game.refresh();

		footerText = new Actor("30");
		game.refresh();
		footerText.setAnchor(33);

		Resources.loadImage("2");
		game.refresh();

		Resources.loadImage("1");
		game.refresh();

		scoreText.setPosition(Resources.scaleX(1000), Resources.scaleY(400));
		scoreText.setAnchor(24);

		headerText.setPosition(Engine.screenWidth >> 1, 2);
		footerText.setPosition(Engine.screenWidth >> 1, Engine.screenHeight - 2);

		Engine.controller.refresh();

		game.font.setColor(Resources.highlightColor);

		// Clearing the stack before pushing means that re-entering the screen always starts at the
		// root menu rather than at a submenu left open.
		panel.clear();
		panel.push(menu);
	}

	public final void onHide()
	{
		game.openSplash();
	}

	public final void onPause()
	{
		game.closeSplash();
	}

	public final void paintOverlay(Graphics g)
	{
		game.drawLoading(g);
	}

	public final void onShow() throws Exception
	{
		// Re-activates whichever menu is on top of the stack when the screen is shown again.
		panel.current.activate();
	}

	public final void exit() throws Exception
	{
		game.level.exit();
		scoreText.dispose();
		headerText.dispose();
		footerText.dispose();

		headerText = null;
		scoreText = null;
		footerText = null;
	}

	public final void paint(Graphics g) throws Exception
	{
		g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);

		game.level.paint(g);

		headerText.paint(g);
		scoreText.paint(g);
		footerText.paint(g);

		// The name field replaces the menu stack while it is showing.
		Actor target = showingNameField ? nameField : panel;
		target.paint(g);
	}

	public final void tick(int elapsed) throws Exception
	{
		// The level is updated first so its background keeps animating.
		game.level.tick(elapsed);

		if (showingNameField)
		{
			nameField.tick(elapsed);
		}
		else
		{
			panel.handleInput(elapsed);
		}
	}

	/**
	 * Command 0 belongs to the root item that opens a submenu, so nothing more is done here. Id 4
	 * and the -2 items at the end of each submenu fall through to default.
	 */
	public final void handleCommand(int cmd)
	{
		int subOffset;

		switch (cmd)
		{
		case 0:
			return;

		case 7:
			// The box is pre-filled with the current player name. From here on, tick and paint
			// skip the menu until onNameEntered clears the flag.
			nameField.setText(game.playerName);
			showingNameField = true;
			break;

		case 2:
			game.showScreen(game.helpPage);
			break;

		case 3:
			game.showScreen(game.aboutPage);
			break;

		case 5:
			Engine.controller.quit();
			break;

		case 10:
		case 11:
		case 12:
			// Commands 10, 11 and 12 map to difficulty 0, 1 and 2; for example, cmd 11 sets
			// difficulty 1.
			game.difficulty = cmd - 10;
			Engine.controller.setScreen(game.level);
			break;

		case 13:
		case 14:
		case 15:
			// Commands 13 to 15 pick row 0 to 2 of the score table. The text before '^' becomes
			// the dialog title, followed by five "name | score" lines.
			subOffset = cmd - 13;

			String text = "Recordes^";

			for (int i = 0; i < 5; i++)
			{
				text = text + game.highScores.scores[subOffset][i].name + " | " + game.highScores.scores[subOffset][i].score
					+ "\n";
			}

			TextDialog dialog = new TextDialog(text, game.font);

			// With scrolling, scrollUp and scrollDown all 0, every scroll speed the dialog can
			// pick is 0, so the table stays still and never reaches the finished state.
			dialog.scrolling = 0;
			dialog.scrollUp = 0;
			dialog.scrollDown = 0;
			// This spacing is added under every line on top of the font height.
			dialog.lineSpacing = Resources.scaleY(80);

			game.showScreen(dialog);

			break;

		default:
			break;
		}
	}

	public final void onNameEntered(String newName)
	{
		// An empty entry keeps the previous playerName. Either way the box closes and the menu on
		// top of the stack becomes active again.
		if (newName.length() != 0)
		{
			game.playerName = newName;
		}

		showingNameField = false;
		panel.current.activate();
	}

	private Column buildItem(String main)
	{
		// Each item holds the same text twice in a Column, once in the regular font and once in
		// the small font.
		return new Column(new Label(game.font, main), new Label(game.smallFont, main));
	}

	public HighScoreScreen()
	{
		// Engine.controller must be a Game here, or this cast throws ClassCastException.
		game = (Game) Engine.controller;

		Image img0 = Resources.loadImage("2");
		Image img1 = Resources.loadImage("1");

		menu = new ScrollPanel(img0, img1);
		Menu settingsMenu = new ScrollPanel(img0, img1);
		Menu difficultyMenu = new ScrollPanel(img0, img1);
		Menu journalsMenu = new ScrollPanel(img0, img1);

		// Root ids: 0 opens the difficulty submenu, 7 opens name entry, 2 opens help, 3 opens
		// about, 4 opens the score submenu, and 5 quits.
		menu.addSubMenu(buildItem(Texts.TEXT_1), 0, settingsMenu);
		menu.addItem(buildItem(Texts.TEXT_12), 7);
		menu.addItem(buildItem(Texts.TEXT_8), 2);
		menu.addItem(buildItem(Texts.TEXT_9), 3);
		menu.addSubMenu(buildItem(Texts.TEXT_7), 4, journalsMenu);
		menu.addItem(buildItem(Texts.TEXT_10), 5);

		journalsMenu.addItem(buildItem(Texts.TEXT_2), 13);
		journalsMenu.addItem(buildItem(Texts.TEXT_3), 14);
		journalsMenu.addItem(buildItem(Texts.TEXT_4), 15);
		journalsMenu.addItem(buildItem(Texts.TEXT_13), -2);

		nameField = new FramedBox(game.font, game.smallFont, Resources.scaleX(500), Resources.gridColor,
			Resources.highlightColor, Resources.TEXT_COLOR, Resources.accentColor, 9);

		nameField.listener = this;
		// The name box is placed once, at construction, and is not moved again by enter.
		nameField.centerOnScreen();

		settingsMenu.addItem(buildItem(Texts.TEXT_2), 10);
		settingsMenu.addItem(buildItem(Texts.TEXT_3), 11);
		settingsMenu.addItem(buildItem(Texts.TEXT_4), 12);
		settingsMenu.addItem(buildItem(Texts.TEXT_13), -2);

		// The stack starts empty; enter pushes the root menu onto it.
		panel = new SceneStack();

		menu.listener = this;
		settingsMenu.listener = this;
		difficultyMenu.listener = this;
		journalsMenu.listener = this;
	}

	public Game game;
	public Actor headerText;
	public Actor scoreText;
	public Actor footerText;
	public FramedBox nameField;
	public boolean showingNameField;
	public ScrollPanel menu;
	public SceneStack panel;
}
