/*
 * Runs the game's front end: the logo splash, the main menu, the story/challenge and multiplayer
 * mode pickers, a paged level picker, the prop shop, the in-app purchase panel, the help page and
 * a two-player room with a chat log. `state` decides what paint draws. Press handlers set pressed
 * flags that the draw methods show as highlighted frames; release handlers act on them and then
 * clear every flag. Most exits are animated: a release sets pendingState and starts a slide-out
 * (menuIn false) or a fade to black (blackAdd), and the draw method calls setState once that
 * animation ends. Progress, coins, props, sound options and win/lose counts live in static fields
 * and are read and written as one record by loadArchive and saveArchive, which must keep the same
 * field order.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.my.game.gpgs.AntiCrackNum;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.promotion.ui.PromotionSystem;
import com.my.game.zuma.lan.Lan;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Vector;

/**
 * The BaseSystem hooks filled in here are init, clear, logic, paint, the three HUD pointer
 * callbacks and keyDown; the constructor stores itself in `instance`, so that field points to the
 * most recently built cover.
 */
public class ZumaCover extends BaseSystem {
	/**
	 * These values are the cases of the switch in paint and the targets of setState and
	 * pendingState.
	 */
	public static final int LOGO = 0, MAIN_MENU = 1, LEVEL_SELECT = 2, SHOP = 3, HELP = 4, MODE_SELECT = 5, IAP = 6;
	public static final int MULTI_MODE_SELECT = 7, MULTI_ROOM = 8;
	/**
	 * CREATE/JOIN and STORY/CHALLENGE reuse 0 and 1; `mode` holds STORY or CHALLENGE and is passed
	 * straight to scene.setLevel.
	 */
	public static final int CREATE = 0, JOIN = 1, STORY = 0, CHALLENGE = 1;
	/**
	 * A message type indexes both nameColor and txtColor, so both arrays need four entries in this
	 * order: system lines are blue in name and text, TXT_ME names are green, TXT_CP names are
	 * yellow.
	 */
	public static final int TXT_NORMAL = 0, TXT_ME = 1, TXT_CP = 2, TXT_SYS = 3;
	public static final int[] nameColor = { 0xebebeb, 0x00ff00, 0xffff00, 0x00aaff };
	public static final int[] txtColor = { 0xebebeb, 0xebebeb, 0xebebeb, 0x00aaff };

	/**
	 * Scroll position of the chat log in pixels, kept between 0 and txtOffsetYMax; each line is 16
	 * px tall.
	 */
	public float txtOffsetY, txtOffsetYMax;
	/**
	 * Three parallel vectors with one entry per wrapped chat line; addTxt always adds to and
	 * removes from all three together so that index i lines up.
	 */
	public Vector<Integer> msgType = new Vector<Integer>();
	public Vector<String> typedName = new Vector<String>();
	public Vector<String> typedTxt = new Vector<String>();

	/**
	 * Set on press while in MULTI_ROOM, drawn as the pressed frame (base frame + 3), and cleared
	 * on any release.
	 */
	public boolean sendTxtPressed, sendVoicePressed, roomBackPressed, startPressed;

	/**
	 * Saved at the end of the archive and shown in the room as "win/lose".
	 */
	public static int win, lose;
	public static String myName = "Player 1", lastCompetitorName = "Player 2";
	public static String competitorName = "Waiting for someone...", competitorWinlose = "N/A";

	public static Image myIcon = null, competitorIcon = null;
	private int multiMode;
	public int multiSelectedLevel;
	/**
	 * roomOwner decides which name gets "(Ready)" and whether the last button reads "Start" or
	 * "Ready".
	 */
	public boolean roomOwner, randomRoom, roomFull, levelSetted, joinerReady;

	private boolean facebookPressed;
	public boolean enableProps = true;

	public static ZumaCover instance;
	/**
	 * Starts at LOGO, so init skips initResources and drawLogo loads the resources part way
	 * through the splash.
	 */
	public int state = LOGO;
	private int mode;
	public ZumaGame game;
	/**
	 * Read with getValue, changed with subValue/setValue, and turned into text through string
	 * concatenation.
	 */
	public AntiCrackNum coins = new AntiCrackNum();
	/**
	 * Copied from ZumaMain.instance in the constructor, so ZumaMain must be built before this
	 * cover.
	 */
	public IZumaHandler handler;

	public ZumaCover(ZumaGame game) {
		// Steps run in this order: day numbers, story stars reset to -1, challenge score table
		// filled, archive loaded over those defaults, then at least three levels unlocked.
		this.game = game;
		instance = this;
		handler = ZumaMain.instance.handler;
		// Day numbers count a year as 365 days and a month as 30, from Date's year-since-1900,
		// zero-based month and day of month; they are only compared with each other as
		// differences.
		Date date = new Date();
		// firstPlayDate is set only while it is still 0.
		if (Static.firstPlayDate == 0)
			Static.firstPlayDate = date.getYear() * 365 + date.getMonth() * 30 + date.getDate();
		today = date.getYear() * 365 + date.getMonth() * 30 + date.getDate();

		// -1 marks a level as locked, 0 as open but unplayed, and a positive value as the stars
		// earned.
		for (int i = 0; i < Static.levelStoryStars.length; i++)
			Static.levelStoryStars[i] = -1;// 没打过都是-1

		// Each level gets three challenge score slots filled from the table rows in reverse: level
		// i takes row 2 at i*3, row 1 at i*3+1 and row 0 at i*3+2. A saved archive overwrites
		// them.
		for (int i = 0; i < LevelData.challangeScore[0].length; i++) {
			Static.levelChallengeScores[i * 3] = LevelData.challangeScore[2][i];
			Static.levelChallengeScores[i * 3 + 1] = LevelData.challangeScore[1][i];
			Static.levelChallengeScores[i * 3 + 2] = LevelData.challangeScore[0][i];
		}
		loadArchive();
		// Walks levels in levelOrder until three count as open. Levels at 0 count, locked ones
		// (-1) are opened to 0 and count, and starred ones are skipped. For example, stars
		// [2,1,0,-1,-1,-1] along the order: the third counts as 1, the fourth and fifth are
		// opened, the loop stops, and the sixth stays locked.
		int openCount = 0;
		for (int i = 0; i < Static.levelStoryStars.length; i++) {
			if (openCount >= 3)
				break;
			if (Static.levelStoryStars[LevelData.levelOrder[i]] == 0) {
				openCount++;
			} else if (Static.levelStoryStars[LevelData.levelOrder[i]] == -1) {
				Static.levelStoryStars[LevelData.levelOrder[i]] = 0;
				openCount++;
			}
		}
		// Entries 90 and 99 of levelOrder are opened on every start, whatever was saved.
		Static.levelStoryStars[LevelData.levelOrder[90]] = 0;
		Static.levelStoryStars[LevelData.levelOrder[99]] = 0;
	}

	/**
	 * Computed once in the constructor with the same formula as firstPlayDate.
	 */
	public int today;

	/**
	 * The rate prompt shows only when at least 3 day units have passed since the stored date.
	 * Because an archive without a date leaves it at 0, the first call shows the prompt; the new
	 * date is saved right away.
	 */
	public void showRate() {
		System.out.println("LSDefenseCover.showRate() today=" + today + " lastShowRateDate=" + Static.lastShowRateDate);
		if (today - Static.lastShowRateDate >= 3) {
			System.out.println("Do show rate!");
			PromotionSystem.showRate();
			Date date = new Date();
			Static.lastShowRateDate = date.getYear() * 365 + date.getMonth() * 30 + date.getDate();
			saveArchive();
		}
	}

	/**
	 * logo is built in init and freed at the end of drawLogo; the other players are built in
	 * initResources.
	 */
	public Playerr logo, loading, cover, shop, thumbs, ball;

	@Override
	public void init() {
		cleared = false;
		logo = new Playerr(Sys.spriteRoot + "UI_Logo");
		if (state != LOGO)
			initResources();
		playBGM();
		MusicPlayer.setLooping("bgm_heart", false);
	}

	/**
	 * Counts levels, taken in levelOrder, that have at least one story star; those are the ones
	 * playable in challenge mode.
	 */
	public int getFinishedLevel(){
		int level = 0;
		for (int i = 0; i < Static.levelStoryStars.length; i++) {
			if (Static.levelStoryStars[LevelData.levelOrder[i]] > 0) {
				level++;//标准模式打过了, 可以打挑战模式
			}
		}
		return level;
	}
	
	public void initResources() {
		// Ad requests are on unless ad removal has been bought; setState repeats this choice on
		// every state change.
		if (!Static.adRemoved)
			ZumaMain.instance.handler.setEnableAdRequest(true);
		else
			ZumaMain.instance.handler.setEnableAdRequest(false);

		cover = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
		cover.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Hit areas come from frames of the cover sprite: frame 0 for main menu buttons, 19 for
		// the mode panel, 24 for the level page and 44 for the room. Their indexes are the slot
		// numbers used by the draw and touch code.
		menuArea = cover.getFrame(0).getReformedCollisionAreas();
		modeArea = cover.getFrame(19).getReformedCollisionAreas();
		levelArea = cover.getFrame(24).getReformedCollisionAreas();
		roomArea = cover.getFrame(44).getReformedCollisionAreas();

		shop = new Playerr(Sys.spriteRoot + "UI_Shop", true, true);
		shop.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Shop slots 0-3 are item rows, 4-7 price buttons, 8 the page bar, 9 the coin text, 10/11
		// page up/down, 12 back and 13 the purchase button; iapArea comes from frame 10.
		shopArea = shop.getFrame(0).getReformedCollisionAreas();
		iapArea = shop.getFrame(10).getReformedCollisionAreas();

		thumbs = new Playerr(Sys.spriteRoot + "UI_LevelThumbs", true, true);
		thumbs.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		loading = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
		loading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		ball = new Playerr(Sys.spriteRoot + "Balls", true, true);
	}

	private boolean cleared;

	@Override
	public void clear() {
		if (!cleared) {
			cleared = true;
			stopBGM();
		}
	}

	@Override
	public void logic() {

	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		switch (state) {
		case LOGO:
			drawLogo(g);
			break;
		case MAIN_MENU:
			drawMenu(g);
			break;
		case LEVEL_SELECT:
			drawMenu(g);
			drawLevelSelect(g);
			break;
		case SHOP:
			drawMenu(g);
			drawShop(g);
			break;
		case HELP:
			drawMenu(g);
			drawHelp(g);
			break;
		case MODE_SELECT:
			drawMenu(g);
			drawModeSelect(g);
			break;
		case IAP:
			drawMenu(g);
			drawShop(g);
			drawIAP(g);
			break;
		case MULTI_MODE_SELECT:
			drawMenu(g);
			drawMultiModeSelect(g);
			break;
		case MULTI_ROOM:
			drawLevelSelect(g);
			drawRoom(g);
			break;
		}
	}

	private CollisionArea[] menuArea;
	private CollisionArea[] roomArea;

	/**
	 * Names longer than 8 characters are cut to 6 plus "..", so "Challenger" becomes "Challe..".
	 * The font is set before cutToken so wrapping is measured with the 12 pt bold font used for
	 * drawing, in the area width minus the 80 px name column.
	 */
	public void addTxt(int type, String name, String txt) {
		if (name.length() > 8)
			name = name.substring(0, 6) + "..";
		Graphics.initFont(Global.fontBoldFree.setTrueTypeSize(12));
		String[] str = Tool.cutToken(Global.fontBoldFree, txt, roomArea[7].width - 80, " ");
		// Only the first wrapped line carries the name; the following lines get an empty name so
		// the text column stays aligned.
		for (int i = 0; i < str.length; i++) {
			msgType.add(type);
			typedTxt.add(str[i]);
			if (i == 0)
				typedName.add(name + ": ");
			else
				typedName.add("");
		}
		// Keeps at most 100 lines by dropping the oldest entry from all three vectors at once.
		while (typedTxt.size() > 100) {
			msgType.removeElementAt(0);
			typedName.removeElementAt(0);
			typedTxt.removeElementAt(0);
		}

		// Auto-scrolls only when the view is within 10 px of the bottom. With a 160 px area (10
		// visible lines) and 14 lines, the offset jumps to (14-10)*16 = 64; a reader scrolled
		// further up keeps their place.
		int sum = (int) (roomArea[7].height / 16);
		if (typedTxt.size() > sum && txtOffsetY > txtOffsetYMax - 10) {
			txtOffsetYMax = (typedTxt.size() - sum) * 16;
			txtOffsetY = txtOffsetYMax;
		}
	}

	/**
	 * Shows thumbnail 90 until a level is set. Icons are drawn before frame 44, so the room panel
	 * is painted over them.
	 */
	private void drawRoom(Graphics g) {
		// draw level preview
		thumbs.getFrame(levelSetted ? multiSelectedLevel : 90).paintFrame(g, roomArea[0].centerX(), roomArea[0].centerY(), 0,
				false, 1.05f, 1.05f);
		if (myIcon != null)
			g.drawImage(myIcon, roomArea[1].centerX(), roomArea[1].centerY(), Graphics.VCENTER | Graphics.HCENTER);
		else
			cover.getFrame(52).paintFrame(g, roomArea[1].centerX(), roomArea[1].centerY(), 0, false, 1.05f, 1.05f);
		if (competitorIcon != null)
			g.drawImage(competitorIcon, roomArea[4].centerX(), roomArea[4].centerY(), Graphics.VCENTER | Graphics.HCENTER);
		else
			cover.getFrame(52).paintFrame(g, roomArea[4].centerX(), roomArea[4].centerY(), 0, false, 1.05f, 1.05f);

		cover.getFrame(44).paintFrame(g);

		cover.getFrame(sendTxtPressed ? 48 + 3 : 48).paintFrame(g, roomArea[10]);
		cover.getFrame(sendVoicePressed ? 48 + 3 : 48).paintFrame(g, roomArea[11]);
		cover.getFrame(roomBackPressed ? 46 + 3 : 46).paintFrame(g, roomArea[12]);
		cover.getFrame(startPressed ? 47 + 3 : 47).paintFrame(g, roomArea[13]);

		ZumaGame.drawString0(g, "Level " + (multiSelectedLevel + 1), roomArea[0].right() + 10, roomArea[0].y + 10,
				Graphics.TOP | Graphics.LEFT, 0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));

		// One half-scale ball icon per colour of the level, in a 3-column grid 23 px apart; 5
		// colours fill (0,0),(1,0),(2,0) and then (0,1),(1,1).
		for (int i = 0; i < LevelData.ballsColor[multiSelectedLevel]; i++) {
			float dx = roomArea[0].right() + 10 + (i % 3) * 23, dy = roomArea[0].y + 40 + (i / 3) * 23;
			ball.getAction(i).getFrame(0).paintFrame(g, dx, dy, 0, false, 0.5f, 0.5f);
		}
		// The owner sees "(Ready)" on the competitor's name, and the joiner sees it on their own;
		// green marks the ready player.
		if (roomOwner) {
			ZumaGame.drawString0(g, myName, roomArea[2].x, roomArea[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0,
					0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
			if (joinerReady) {
				ZumaGame.drawString0(g, competitorName + "(Ready)", roomArea[5].x, roomArea[5].centerY(), Graphics.VCENTER
						| Graphics.LEFT, 0, 0x00ff00, Global.fontBoldFree.setTrueTypeSize(14));
			} else {
				ZumaGame.drawString0(g, competitorName, roomArea[5].x, roomArea[5].centerY(), Graphics.VCENTER | Graphics.LEFT,
						0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
			}
		} else {
			if (joinerReady) {
				ZumaGame.drawString0(g, myName + "(Ready)", roomArea[2].x, roomArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0, 0x00ff00,
						Global.fontBoldFree.setTrueTypeSize(14));
			} else {
				ZumaGame.drawString0(g, myName, roomArea[2].x, roomArea[2].centerY(), Graphics.VCENTER | Graphics.LEFT,
						0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
			}
			ZumaGame.drawString0(g, competitorName, roomArea[5].x, roomArea[5].centerY(), Graphics.VCENTER | Graphics.LEFT,
					0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
		}
		ZumaGame.drawString0(g, "win/lose: " + win + "/" + lose, roomArea[3].x, roomArea[3].centerY(), Graphics.VCENTER |
				Graphics.LEFT, 0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
		ZumaGame.drawString0(g, "win/lose: " + competitorWinlose, roomArea[6].x, roomArea[6].centerY(), Graphics.VCENTER |
				Graphics.LEFT, 0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
		ZumaGame.drawString0(g, "Type", roomArea[10].centerX(), roomArea[10].centerY(), Graphics.VCENTER | Graphics.HCENTER,
				0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
		ZumaGame.drawString0(g, recording ? "Send" : "Speak", roomArea[11].centerX(), roomArea[11].centerY(), Graphics.VCENTER
				| Graphics.HCENTER, 0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));
		ZumaGame.drawString0(g, "Back", roomArea[12].centerX(), roomArea[12].centerY(), Graphics.VCENTER | Graphics.HCENTER,
				0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(20));
		ZumaGame.drawString0(g, roomOwner ? "Start" : "Ready", roomArea[13].centerX(), roomArea[13].centerY(), Graphics.VCENTER
				| Graphics.HCENTER, 0, 0x242323, Global.fontBoldFree.setTrueTypeSize(20));

		// Chat lines are clipped to area 7, placed 16 px apart and shifted up by txtOffsetY; names
		// go at the left edge and text 80 px to the right, coloured by message type.
		g.setClipF(roomArea[7]);
		for (int i = 0; i < typedTxt.size(); i++) {
			ZumaGame.drawString0(g, typedName.get(i), roomArea[7].x, roomArea[7].y + i * 16 - txtOffsetY, Graphics.TOP |
					Graphics.LEFT, 0, nameColor[msgType.get(i)], Global.fontBoldFree.setTrueTypeSize(12));
			ZumaGame.drawString0(g, typedTxt.get(i), roomArea[7].x + 80, roomArea[7].y + i * 16 - txtOffsetY, Graphics.TOP |
					Graphics.LEFT, 0, txtColor[msgType.get(i)], Global.fontBoldFree.setTrueTypeSize(12));
		}
		g.resetClip();

		// The scrollbar thumb appears only when lines overflow. Its position is txtOffsetY *
		// barHeight / max, so with max 64, offset 32 and a 200 px bar it sits 100 px down.
		int sum = (int) (roomArea[7].height / 16);
		if (typedTxt.size() > sum) {
			float max = (typedTxt.size() - sum) * 16;
			float offy = txtOffsetY * roomArea[8].height / max;
			cover.getFrame(45).paintFrame(g, roomArea[8].centerX(), roomArea[8].y + offy);
		}

		ZumaGame.drawString0(g, "Enable Props", roomArea[14].centerX(), roomArea[14].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0, 0xebebeb, Global.fontBoldFree.setTrueTypeSize(14));

		// Frame 53 is drawn only while enableProps is true, marking the "Enable Props" option as
		// on.
		if(enableProps){
			cover.getFrame(53).paintFrame(g);
		}
	}

	private CollisionArea[] shopArea, iapArea;

	/**
	 * The IAP panel uses its own index, menuOffsetIndex1, so it can slide over the shop. The dim
	 * alpha follows the index up to 0.75*22/23; each frame moves the index one step toward its
	 * end.
	 */
	private void drawIAP(Graphics g) {
		g.setColor(0, 0, 0, 0.75f * (menuOffsetIndex1 / (float) menuOffset.length));
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
		if (menuIn1 && menuOffsetIndex1 < menuOffset.length - 1)
			menuOffsetIndex1++;
		else if (!menuIn1 && menuOffsetIndex1 > 0)
			menuOffsetIndex1--;

		// Entering IAP leaves menuIn1 false at index 0. On the first frame this branch finds
		// pendingState is not SHOP and sets menuIn1, so the panel slides in; after back, the index
		// counts down and the state switches to SHOP when it reaches 0.
		if (!menuIn1 && menuOffsetIndex1 == 0) {
			if (pendingState == SHOP)
				setState(SHOP);
			else
				menuIn1 = true;
		} else {
			shop.getFrame(10).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex1]);
			shop.getFrame(7).paintFrame(g, shopArea[12].centerX(), shopArea[12].centerY() + menuOffset[menuOffsetIndex1]);
			if (backPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
				shop.getFrame(7).paintFrame(g, shopArea[12].centerX(), shopArea[12].centerY() + menuOffset[menuOffsetIndex1]);
				g.setColor(1f, 1f, 1f, 1f);
			}

			// Six purchase rows; the pressed row uses frame 12. Buying itself happens on release
			// in HUDPointerReleased.
			for (int i = 0; i < 6; i++) {
				if (iapPressedButton == i)
					shop.getFrame(12).paintFrame(g, iapArea[i].centerX(), iapArea[i].centerY() + menuOffset[menuOffsetIndex1]);
				else
					shop.getFrame(11).paintFrame(g, iapArea[i].centerX(), iapArea[i].centerY() + menuOffset[menuOffsetIndex1]);
				ZumaGame.drawString0(g, Lan.iapMenu[i], iapArea[i].x - 120, iapArea[i].y + 5 + menuOffset[menuOffsetIndex1],
						Graphics.TOP | Graphics.LEFT, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(24));
				ZumaGame.drawString0(g, Lan.iapPrice[i], iapArea[i].x - 115, iapArea[i].y + 35 + menuOffset[menuOffsetIndex1],
						Graphics.TOP | Graphics.LEFT, 0x000000, 0x40ff00, ZumaGame.scoreFont.setTrueTypeSize(18));
				ZumaGame.drawString0(g, Lan.buy, iapArea[i].centerX(), iapArea[i].centerY() + menuOffset[menuOffsetIndex1],
						Graphics.VCENTER | Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(24));
			}
			// iapTipId is picked at random each time setState enters IAP.
			ZumaGame.drawString0(g, Lan.removeAd[iapTipId], iapArea[8].centerX(), iapArea[8].centerY() + menuOffset[menuOffsetIndex1],
					Graphics.VCENTER | Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(24));
			ZumaGame.drawString(g, "" + coins, shopArea[9].x, shopArea[9].centerY() + menuOffset[menuOffsetIndex1], Graphics.VCENTER
					| Graphics.LEFT, 0x000000, 0xffffff, ZumaGame.scoreFont.setTrueTypeSize(20));
		}
	}

	private int iapPressedButton = -1;

	/**
	 * Same slide pattern as drawIAP, using menuIn and menuOffsetIndex. When the slide-out ends,
	 * pendingState picks MAIN_MENU or IAP.
	 */
	private void drawShop(Graphics g) {
		g.setColor(0, 0, 0, 0.75f * (menuOffsetIndex / (float) menuOffset.length));
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
		if (menuIn && menuOffsetIndex < menuOffset.length - 1)
			menuOffsetIndex++;
		else if (!menuIn && menuOffsetIndex > 0)
			menuOffsetIndex--;

		if (!menuIn && menuOffsetIndex == 0) {
			if (pendingState == MAIN_MENU)
				setState(MAIN_MENU);
			else if (pendingState == IAP)
				setState(IAP);
		} else {
			shop.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
			shop.getFrame(pageUpPressed ? 3 + 1 : 3).paintFrame(g, shopArea[10].centerX(),
					shopArea[10].centerY() + menuOffset[menuOffsetIndex]);
			shop.getFrame(pageDownPressed ? 5 + 1 : 5).paintFrame(g, shopArea[11].centerX(),
					shopArea[11].centerY() + menuOffset[menuOffsetIndex]);
			// Page marker y = top + page*height/(pageSum-1); with 5 pages, page 4 sits at the
			// bottom and page 2 of a 200 px bar at 100.
			shop.getFrame(9).paintFrame(g, shopArea[8].centerX(),
					shopArea[8].y + page * shopArea[8].height / (pageSum - 1) + menuOffset[menuOffsetIndex]);
			shop.getFrame(7).paintFrame(g, shopArea[12].centerX(), shopArea[12].centerY() + menuOffset[menuOffsetIndex]);
			if (backPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
				shop.getFrame(7).paintFrame(g, shopArea[12].centerX(), shopArea[12].centerY() + menuOffset[menuOffsetIndex]);
				g.setColor(1f, 1f, 1f, 1f);
			}

			if (iapPressed)
				shop.getFrame(13).paintFrame(g, shopArea[13].centerX(), shopArea[13].centerY() + menuOffset[menuOffsetIndex]);
			ZumaGame.drawString0(g, Lan.buy, shopArea[13].centerX() + 2, shopArea[13].centerY() + menuOffset[menuOffsetIndex],
					Graphics.VCENTER | Graphics.HCENTER, 0x000000, 0xffffff, ZumaGame.scoreFont.setTrueTypeSize(20));

			// Four items per page at index i + page*4, so page 2, slot 1 is item 9; indexes at or
			// past PROP_AVAILABLE leave the slot empty.
			for (int i = 0; i < 4; i++) {
				float xx = shopArea[i].x, yy = shopArea[i].y + menuOffset[menuOffsetIndex];
				int index = i + page * 4;
				if (index < Static.PROP_AVAILABLE) {
					// Item 15 is painted without the filter toggle that the other items get.
					if (index == 15) {
						shop.getAction(index).getFrame(0)
								.paintFrame(g, xx + 30, shopArea[i].centerY() + 3 + menuOffset[menuOffsetIndex]);
					} else {
						g.setFilter(true);
						shop.getAction(index).getFrame(0)
								.paintFrame(g, xx + 30, shopArea[i].centerY() + 3 + menuOffset[menuOffsetIndex]);
						g.setFilter(false);
					}
					// Consumable props replace "#" in their name with the owned count. Permanent
					// ones show "(level+1/15)", and the "###" in their description is replaced
					// from a table indexed by the current level.
					if (index < Static.TEMP_PROP_AVAILABLE) {
						ZumaGame.drawString0(g, Lan.propName[index].replace("#", "" + Static.propSum[index]), xx + 60, yy,
								Graphics.LEFT | Graphics.TOP, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(28));
						ZumaGame.drawString0(g, Lan.propDesc[index], xx + 60, yy + 30, Graphics.LEFT | Graphics.TOP, 0x000000,
								0xffffff, Global.fontFree.setTrueTypeSize(20));
					} else {
						ZumaGame.drawString0(g,
								Lan.propName[index] + "(" + (Static.levels[index - Static.TEMP_PROP_AVAILABLE].getValue() + 1)
										+ "/15)", xx + 60, yy, Graphics.LEFT | Graphics.TOP, 0x000000, 0xffffff,
										Global.fontFree.setTrueTypeSize(28));
						if (index == 0)
							ZumaGame.drawString0(g,
									Lan.propDesc[index].replace(
											"###",
											Static.BALL_SPEED[Static.levels[index - Static.TEMP_PROP_AVAILABLE].getValue()] + ""), xx + 60, yy + 30,
									Graphics.LEFT | Graphics.TOP, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(20));
						else
							ZumaGame.drawString0(g, Lan.propDesc[index].replace("###",
									Static.PROP_PERCENT[Static.levels[index - Static.TEMP_PROP_AVAILABLE].getValue()] + "%"), xx + 60, yy + 30,
									Graphics.LEFT | Graphics.TOP, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(20));
					}
					float xx1 = shopArea[i + 4].centerX(), yy1 = shopArea[i + 4].centerY() + menuOffset[menuOffsetIndex];
					if (selectedItem == i)
						shop.getFrame(2).paintFrame(g, xx1, yy1);
					else
						shop.getFrame(1).paintFrame(g, xx1, yy1 + 2);
					// Consumables cost propPrice. Permanent props show Lan.max at level
					// PROP_MAXLEVEL-1; otherwise they show the price for their current level.
					if (index < Static.TEMP_PROP_AVAILABLE)
						ZumaGame.drawString0(g, Static.propPrice[index] + "G", xx1, yy1, Graphics.VCENTER | Graphics.HCENTER, 0x000000,
								0xffffff, Global.fontFree.setTrueTypeSize(28));
					else
						ZumaGame.drawString0(g,
								Static.levels[index - Static.TEMP_PROP_AVAILABLE].getValue() == Static.PROP_MAXLEVEL - 1 ? Lan.max : Static.price[index
										- Static.TEMP_PROP_AVAILABLE][Static.levels[index - Static.TEMP_PROP_AVAILABLE].getValue()] + "G", xx1, yy1,
								Graphics.VCENTER | Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(28));
				}
			}
			ZumaGame.drawString(g, coins + "", shopArea[9].x, shopArea[9].centerY() + menuOffset[menuOffsetIndex], Graphics.VCENTER
					| Graphics.LEFT, 0x000000, 0xffffff, ZumaGame.scoreFont.setTrueTypeSize(20));
		}
	}

	/**
	 * The help page slides horizontally: the menuOffset entry is added to x instead of y.
	 */
	private void drawHelp(Graphics g) {
		g.setColor(0, 0, 0, 0.75f * (menuOffsetIndex / (float) menuOffset.length));
		g.fillRect(-160f, 0f, 1280f, 1440f);

		g.setColor(1f, 1f, 1f, 1f);

		if (menuIn && menuOffsetIndex < menuOffset.length - 1)
			menuOffsetIndex++;
		else if (!menuIn && menuOffsetIndex > 0)
			menuOffsetIndex--;

		if (!menuIn && menuOffsetIndex == 0) {
			if (pendingState == MAIN_MENU)
				setState(MAIN_MENU);
		} else {
			if (backPressed)
				cover.getFrame(18).paintFrame(g, Global.halfScrW + menuOffset[menuOffsetIndex], Global.halfScrH);
			else
				cover.getFrame(17).paintFrame(g, Global.halfScrW + menuOffset[menuOffsetIndex], Global.halfScrH);
		}
	}

	private CollisionArea[] modeArea;

	/**
	 * Dims and slides in only. Leaving is a fade to black: alpha rises 0.2 per frame, about 5
	 * frames, then setState runs. After LEVEL_SELECT is entered, alpha falls 0.02 per frame, about
	 * 50 frames. The draw clamps alpha at 1 because the sum can pass it.
	 */
	private void drawModeSelect(Graphics g) {
		if (menuIn) {
			g.setColor(0, 0, 0, 0.75f * (menuOffsetIndex / (float) menuOffset.length));
			g.fillRect(-160f, 0f, 1280f, 1440f);
			g.setColor(1f, 1f, 1f, 1f);
			if (menuOffsetIndex < menuOffset.length - 1)
				menuOffsetIndex++;
		}

		cover.getFrame(19).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
		cover.getFrame(16).paintFrame(g, modeArea[2].centerX(), modeArea[2].centerY() + menuOffset[menuOffsetIndex]);

		if (backPressed) {
			g.setColor(0.5f, 0.5f, 0.5f, 1);
			cover.getFrame(16).paintFrame(g, modeArea[2].centerX(), modeArea[2].centerY() + menuOffset[menuOffsetIndex]);
			g.setColor(1f, 1f, 1f, 1f);
		}

		cover.getFrame(leftClicked ? 21 : 20).paintFrame(g, modeArea[0].centerX(),
				modeArea[0].centerY() + menuOffset[menuOffsetIndex]);
		cover.getFrame(rightClicked ? 23 : 22).paintFrame(g, modeArea[1].centerX(),
				modeArea[1].centerY() + menuOffset[menuOffsetIndex]);

		if (blackAdd) {
			if (levelBlackAlpha < 1)
				levelBlackAlpha += 0.2f;
			else if (pendingState == LEVEL_SELECT) {
				setState(LEVEL_SELECT);
			} else if (pendingState == MAIN_MENU) {
				blackAdd = false;
				levelBlackAlpha = 1f;
				setState(MAIN_MENU);
			}
		} else {
			if (levelBlackAlpha > 0)
				levelBlackAlpha -= 0.02f;
		}
		g.setColor(0, 0, 0, levelBlackAlpha < 1 ? levelBlackAlpha : 1);
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * Same layout and fade logic as drawModeSelect, but with the multiplayer frames 40-43 for the
	 * two choices.
	 */
	private void drawMultiModeSelect(Graphics g) {
		if (menuIn) {
			g.setColor(0, 0, 0, 0.75f * (menuOffsetIndex / (float) menuOffset.length));
			g.fillRect(-160f, 0f, 1280f, 1440f);
			g.setColor(1f, 1f, 1f, 1f);
			if (menuOffsetIndex < menuOffset.length - 1)
				menuOffsetIndex++;
		}

		cover.getFrame(19).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
		cover.getFrame(16).paintFrame(g, modeArea[2].centerX(), modeArea[2].centerY() + menuOffset[menuOffsetIndex]);

		if (backPressed) {
			g.setColor(0.5f, 0.5f, 0.5f, 1);
			cover.getFrame(16).paintFrame(g, modeArea[2].centerX(), modeArea[2].centerY() + menuOffset[menuOffsetIndex]);
			g.setColor(1f, 1f, 1f, 1f);
		}

		cover.getFrame(leftClicked ? 40 + 1 : 40).paintFrame(g, modeArea[0].centerX(),
				modeArea[0].centerY() + menuOffset[menuOffsetIndex]);
		cover.getFrame(rightClicked ? 42 + 1 : 42).paintFrame(g, modeArea[1].centerX(),
				modeArea[1].centerY() + menuOffset[menuOffsetIndex]);

		if (blackAdd) {
			if (levelBlackAlpha < 1)
				levelBlackAlpha += 0.2f;
			else if (pendingState == LEVEL_SELECT) {
				setState(LEVEL_SELECT);
			} else if (pendingState == MAIN_MENU) {
				blackAdd = false;
				levelBlackAlpha = 1f;
				setState(MAIN_MENU);
			}
		} else {
			if (levelBlackAlpha > 0)
				levelBlackAlpha -= 0.02f;
		}
		g.setColor(0, 0, 0, levelBlackAlpha < 1 ? levelBlackAlpha : 1);
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
	}

	private CollisionArea[] levelArea;
	private int levelPage, levelOffset;

	/**
	 * The level page is painted first, so everything below sits on it.
	 */
	private void drawLevelSelect(Graphics g) {
		cover.getFrame(24).paintFrame(g);

		// While the finger is down, the offset follows it. On release, an offset past 15% of
		// screen width flips the page once (guarded by changed) and shifts the offset by 85% of
		// the width, so the new page starts displaced and eases home.
		if (state == LEVEL_SELECT) {
			if (Global.pointerPressed) {
				levelOffset = (int) (Global.currX - Global.pressX);
				changed = false;
			} else {
				float scrWidthOff = 0.15f;
				if (!changed && levelOffset > Global.scrWidth * scrWidthOff) {
					levelOffset -= Global.scrWidth * (1 - scrWidthOff);
					// Pages wrap: from page 0, (0+12-1)%12 gives 11.
					levelPage = (levelPage + levelPageSum - 1) % levelPageSum;
					changed = true;
				} else if (!changed && levelOffset < -Global.scrWidth * scrWidthOff) {
					levelOffset += Global.scrWidth * (1 - scrWidthOff);
					levelPage = (levelPage + levelPageSum + 1) % levelPageSum;
					changed = true;
				}
				// Each frame the offset moves half the remaining distance, at least 5 px and at
				// most |maxSpeed|. With width 720, a 150 px drag flips the page, giving offset
				// 150-612 = -462; the next step of -231 is limited to -50 when maxSpeed is 50.
				int move = (int) Math.abs(maxSpeed);
				if (levelOffset > 0) {
					int xsp = (int) (levelOffset * 0.5f);
					if (xsp < 5)
						xsp = 5;
					else if (xsp > move)
						xsp = move;
					levelOffset -= xsp;
					if (levelOffset < 0)
						levelOffset = 0;
				} else if (levelOffset < 0) {
					int xsp = (int) (levelOffset * 0.5f);
					if (xsp > -5)
						xsp = -5;
					else if (xsp < -move)
						xsp = -move;
					levelOffset -= xsp;
					if (levelOffset > 0)
						levelOffset = 0;
				}
			}
		}
		// levelStar follows the mode and is used for neighbour-page locks and the star count; the
		// slot's own unlock test always reads story stars.
		int[] levelStar;
		if (mode == STORY)
			levelStar = Static.levelStoryStars;
		else
			levelStar = Static.levelChallengeStars;

		// Nine slots per page. The level is entry levelPage*9+k of levelOrder. Challenge needs
		// story stars > 0, story needs >= 0. Neighbour pages are drawn one screen width away while
		// the offset is nonzero, and that width is the screen height in ROTATE_MODE.
		for (int k = 0; k < 9; k++) {
			int scrWidth;
			if (Static.ROTATE_MODE)
				scrWidth = Global.scrHeight;
			else
				scrWidth = Global.scrWidth;
			// 图标本身
			if ((mode == CHALLENGE && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] > 0)
					|| (mode == STORY && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] >= 0)) {
				thumbs.getFrame(levelPage * 9 + k).paintFrame(g, levelArea[k].centerX() + levelOffset - 3f, levelArea[k].centerY());
			} else {
				thumbs.getFrame(levelPage * 9 + k).paintFrame(g, levelArea[k].centerX() + levelOffset - 3f, levelArea[k].centerY());
			}

			// 后一个关卡的图标
			if (levelOffset < 0) {
				if (levelStar[LevelData.levelOrder[((levelPage + 1) % levelPageSum) * 9 + k]] >= 0) {
					thumbs.getFrame(((levelPage + 1) % levelPageSum) * 9 + k).paintFrame(g,
							levelArea[k].centerX() + levelOffset + scrWidth - 3f, levelArea[k].centerY());
				} else {
					thumbs.getFrame(((levelPage + 1) % levelPageSum) * 9 + k).paintFrame(g,
							levelArea[k].centerX() + levelOffset + scrWidth - 3f, levelArea[k].centerY());
				}
			}

			// 前一个关卡的图标
			if (levelOffset > 0) {
				if (levelStar[((levelPage + levelPageSum - 1) % levelPageSum) * 9 + k] >= 0) {
					thumbs.getFrame(((levelPage + levelPageSum - 1) % levelPageSum) * 9 + k).paintFrame(g,
							levelArea[k].centerX() + levelOffset - scrWidth - 3f, levelArea[k].centerY());
				} else {
					thumbs.getFrame(((levelPage + levelPageSum - 1) % levelPageSum) * 9 + k).paintFrame(g,
							levelArea[k].centerX() + levelOffset - scrWidth - 3f, levelArea[k].centerY());
				}
			}

			// 图标遮罩
			cover.getFrame(25).paintFrame(g, levelArea[k].centerX() + levelOffset, levelArea[k].centerY());

			// 前一个关卡图标遮罩
			if (levelOffset > 0) {
				cover.getFrame(25).paintFrame(g, levelArea[k].centerX() + levelOffset - scrWidth, levelArea[k].centerY());
			}

			// 后一个关卡图标遮罩
			if (levelOffset < 0) {
				cover.getFrame(25).paintFrame(g, levelArea[k].centerX() + levelOffset + scrWidth, levelArea[k].centerY());
			}

			// 关卡锁头

			if ((mode == CHALLENGE && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] <= 0)
					|| (mode == STORY && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] < 0))
				cover.getFrame(27).paintFrame(g, levelArea[k].centerX() + levelOffset - 2f, levelArea[k].centerY());

			// 后一个关卡的锁头
			if (levelOffset < 0) {
				if (levelStar[LevelData.levelOrder[((levelPage + 1) % levelPageSum) * 9 + k]] < 0)
					cover.getFrame(27).paintFrame(g, levelArea[k].centerX() + levelOffset + scrWidth - 3f,
							levelArea[k].centerY());
			}

			// 前一个关卡的锁头
			if (levelOffset > 0) {
				if (levelStar[LevelData.levelOrder[((levelPage + levelPageSum - 1) % levelPageSum) * 9 + k]] < 0)
					cover.getFrame(27).paintFrame(g, levelArea[k].centerX() + levelOffset - scrWidth - 3f,
							levelArea[k].centerY());
			}

			// 标号
			if ((mode == CHALLENGE && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] > 0)
					|| (mode == STORY && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] >= 0)) {
				// The label is "page-slot", one-based: page index 2, slot 4 gives "3-5". Three
				// empty stars (frame 28) are covered by one filled star (frame 29) per star
				// earned, 50 px apart.
				ZumaGame.drawString(g, (levelPage + 1) + "-" + (k + 1), levelArea[k].centerX() + levelOffset, levelArea[k].y, Graphics.TOP
						| Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(28));
				// draw star
				for (int i = 0; i < 3; i++)
					cover.getFrame(28).paintFrame(g,
							levelArea[k].centerX() + levelOffset - 50 + i * 50, levelArea[k].bottom() - 23);
				for (int i = 0; i < levelStar[LevelData.levelOrder[levelPage * 9 + k]]; i++)
					cover.getFrame(29).paintFrame(g,
							levelArea[k].centerX() + levelOffset - 50 + i * 50, levelArea[k].bottom() - 23);
			} else {
				ZumaGame.drawString(g, (levelPage + 1) + "-" + (k + 1), levelArea[k].centerX() + levelOffset, levelArea[k].y, Graphics.TOP
						| Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(28));
			}

			// 后一个关卡的标号
			if (levelOffset < 0) {
				ZumaGame.drawString(g, ((levelPage + 1) % levelPageSum + 1) + "-" + (k + 1), levelArea[k].centerX() + levelOffset + scrWidth,
						levelArea[k].y, Graphics.TOP | Graphics.HCENTER, 0x000000, 0xffffff, Global.fontFree.setTrueTypeSize(28));
			}

			// 前一个关卡的标号
			if (levelOffset > 0) {
				// The previous page's label wraps, so page 0 shows page 12 on its left.
				ZumaGame.drawString(g, (levelPage == 0 ? levelPageSum : levelPage) + "-" + (k + 1),
						levelArea[k].centerX() + levelOffset - scrWidth, levelArea[k].y, Graphics.TOP | Graphics.HCENTER, 0x000000,
						0xffffff, Global.fontFree.setTrueTypeSize(28));
			}
		}

		// Areas 9-20 are twelve page dots, one per page; the current page draws frame 31 fitted to
		// its area.
		for (int k = 9; k < 21; k++) {
			if (levelPage == k - 9)
				cover.getFrame(30 + 1).paintFrame(g, levelArea[k]);
			else
				cover.getFrame(30).paintFrame(g, levelArea[k].centerX(), levelArea[k].centerY());
		}

		if (state == LEVEL_SELECT) {
			cover.getFrame(16).paintFrame(g, levelArea[21].centerX(), levelArea[21].centerY());
			if (backPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
				cover.getFrame(16).paintFrame(g, levelArea[21].centerX(), levelArea[21].centerY());
				g.setColor(1f, 1f, 1f, 1f);
			}
		}

		ZumaGame.drawString(g, coins + "", levelArea[22].x, levelArea[22].centerY(), Graphics.VCENTER | Graphics.LEFT, 0x000000,
				0xffffff, ZumaGame.scoreFont.setTrueTypeSize(20));

		// The only fade target here is MAIN_MENU, since tapping a level starts the game directly.
		if (blackAdd) {
			if (levelBlackAlpha < 1)
				levelBlackAlpha += 0.2f;
			else if (pendingState == MAIN_MENU) {
				blackAdd = false;
				levelBlackAlpha = 1f;
				setState(MAIN_MENU);
			}
		} else {
			if (levelBlackAlpha > 0)
				levelBlackAlpha -= 0.02f;
		}
		g.setColor(0, 0, 0, levelBlackAlpha < 1 ? levelBlackAlpha : 1);
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * Seven buttons use frames 1-7, or 8-14 while pressed; frame 15 covers button 3 while sound is
	 * off.
	 */
	private void drawMenu(Graphics g) {
		cover.getFrame(0).paint(g);
		for (int i = 0; i < 7; i++) {
			if (selectedMenu != i) {
				cover.getFrame(1 + i).paintFrame(g, menuArea[i].centerX(), menuArea[i].centerY());
			} else {
				cover.getFrame(8 + i).paintFrame(g, menuArea[i].centerX(), menuArea[i].centerY());
			}
			if (!Global.enableSound)
				cover.getFrame(5 + 10).paintFrame(g, menuArea[3].centerX(), menuArea[3].centerY());

		}
		if (selectedMenu == 7) {
			cover.getFrame(31 + 8).paintFrame(g, menuArea[7].centerX(), menuArea[7].centerY());
		} else {
			cover.getFrame(31 + 7).paintFrame(g, menuArea[7].centerX(), menuArea[7].centerY());
		}
		// Version text is right-aligned to area 8; slot 9 draws frame 54 a second time with
		// filtering on while it is pressed.
		ZumaGame.drawString0(g, "V " + handler.getVersionName(), menuArea[8].right(), menuArea[8].y, Graphics.TOP | Graphics.RIGHT, 0x22000000, 0xffffff, Global.fontFree.setTrueTypeSize(16));

		cover.getFrame(54).paintFrame(g, menuArea[9].centerX(), menuArea[9].centerY());
		if (facebookPressed) {
			g.setFilter(true);
			cover.getFrame(54).paintFrame(g, menuArea[9].centerX(), menuArea[9].centerY());
			g.setFilter(false);
		}

		// Only fades here; it brings the menu in from the black that mode select leaves at alpha
		// 1.
		if (blackAdd) {
			if (levelBlackAlpha < 1)
				levelBlackAlpha += 0.2f;
		} else {
			if (levelBlackAlpha > 0)
				levelBlackAlpha -= 0.02f;
		}

		g.setColor(0, 0, 0, levelBlackAlpha < 1 ? levelBlackAlpha : 1);
		g.fillRect(-160f, 0f, 1280f, 1440f);
		g.setColor(1f, 1f, 1f, 1f);
	}

	private int logoStep = 0;

	/**
	 * logoStep rises by 2 per frame up to 300, so the sequence lasts 150 frames. Frame 1 fades in
	 * over 0-50, holds until 100 and fades out until 150; frame 0 fades in over 150-200, holds
	 * until 250; then black rises until 300. For example, step 20 gives alpha 0.4 and step 280
	 * gives black alpha 0.6.
	 */
	private void drawLogo(Graphics g) {
		// The splash is hidden on the first frame only.
		if (logoStep == 0)
			handler.hideSplash();
		g.setColor2D(0xffffffff);
		g.fillRect(-160f, -160f, 1440f, 1440f);
		if (logoStep < 50) {
			float alpha = logoStep / 50f;
			g.setColor(1, 1, 1, alpha);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1f, 1f, 1f, 1f);
		} else if (logoStep < 100) {
			logo.getFrame(1).paintFrame(g);
		} else if (logoStep < 150) {
			float alpha = 1 - ((logoStep - 100) / 50f);
			g.setColor(1, 1, 1, alpha);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1f, 1f, 1f, 1f);
		} else if (logoStep < 200) {
			float alpha = ((logoStep - 150) / 50f);
			g.setColor(1, 1, 1, alpha);
			logo.getFrame(0).paintFrame(g);
			g.setColor(1f, 1f, 1f, 1f);
		} else if (logoStep < 250) {
			logo.getFrame(0).paintFrame(g);
		} else if (logoStep <= 300) {
			logo.getFrame(0).paintFrame(g);
			g.setColor2D(0x00000000);
			float alpha = 1 - ((300 - logoStep) / 50f);
			g.setColor(0, 0, 0, alpha);
			g.fillRect(-160f, -160f, 1440f, 1440f);
		}
		g.setColor(1f, 1f, 1f, 1f);
		if (logoStep < 300) {
			logoStep++;
			logoStep++;// boost
			// Steps are always even, so both equality checks are reached: laterInit at 10 and
			// resource loading at 250, before the menu needs them.
			if (logoStep == 10)
				handler.laterInit();
			if (logoStep == 250)
				initResources();
		} else {
			// At step 300 the logo sprite is freed and the menu opens. The feature promotion shows
			// once; the interstitial ad shows only when the promotion state is not 2.
			logo.clear();
			logo = null;
			setState(MAIN_MENU);
			if (!featureShowed) {
				featureShowed = true;
				PromotionSystem.showFeature();
				if (PromotionSystem.getInstance().state != 2)
					handler.showInterstitialAd();
			}
		}
	}

	public boolean featureShowed;

	private long pressTime;

	/**
	 * Output buffer of convertXY, overwritten on every call.
	 */
	private float[] tempXY = new float[2];

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (state == MULTI_ROOM) {
			int sum = (int) (roomArea[7].height / 16);
			txtOffsetYMax = Math.max(0, (typedTxt.size() - sum) * 16);
			txtOffsetY += lastDragY - y;
			if (txtOffsetY > txtOffsetYMax)
				txtOffsetY = txtOffsetYMax;
			else if (txtOffsetY < 0)
				txtOffsetY = 0;
			lastDragY = y;
		}
	}

	/**
	 * -1 means nothing pressed; 0-9 are main menu slots.
	 */
	private int selectedMenu = -1;

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		// pressTime feeds the swipe speed computed on release.
		pressTime = System.currentTimeMillis();
		if (Static.ROTATE_MODE) {
			convertXY(x, y);
			x = tempXY[0];
			y = tempXY[1];
		}
		if (state == MAIN_MENU) {
			// All ten areas are tested, so where areas overlap the last match wins.
			for (int i = 0; i < 10; i++) {
				if (menuArea[i].contains(x, y)) {
					selectedMenu = i;
					playBtn();
				}
			}
			if (selectedMenu == 9) {
				facebookPressed = true;
			}
		} else if (state == IAP) {
			for (int i = 0; i < 6; i++) {
				if (iapArea[i].contains(x, y)) {
					iapPressedButton = i;
					playBtn();
				}
			}
			if (iapArea[7].contains(x, y)) {
				playBtn();
				backPressed = true;
			}
		} else if (state == MULTI_ROOM) {
			lastDragY = y;
			// Presses inside areas 4 and 9 never trigger the room buttons.
			if (!(roomArea[4].contains(x, y) || roomArea[9].contains(x, y))) {
				if (roomArea[10].contains(x, y)) {
					sendTxtPressed = true;
					playBtn2();
				} else if (roomArea[11].contains(x, y)) {
					sendVoicePressed = true;
					playBtn2();
				} else if (roomArea[12].contains(x, y)) {
					roomBackPressed = true;
					playBtn2();
				} else if (roomArea[13].contains(x, y)) {
					startPressed = true;
					playBtn2();
				}
			}
		} else if (state == SHOP) {
			for (int i = 0; i < 4; i++) {
				if (selectedItem < Static.PROP_AVAILABLE && shopArea[i + 4].contains(x, y)) {
					selectedItem = i;
					playBtn();
				}
			}
			if (shopArea[10].contains(x, y)) {
				playBtn();
				pageUpPressed = true;
			} else if (shopArea[11].contains(x, y)) {
				playBtn();
				pageDownPressed = true;
			} else if (shopArea[12].contains(x, y)) {
				playBtn();
				backPressed = true;
			} else if (shopArea[13].contains(x, y)) {
				playBtn();
				iapPressed = true;
			}
		} else if (state == MODE_SELECT) {
			if (modeArea[0].contains(x, y)) {
				leftClicked = true;
				playBtn();
			} else if (modeArea[1].contains(x, y)) {
				rightClicked = true;
				playBtn();
			} else if (modeArea[2].contains(x, y)) {
				backPressed = true;
				playBtn();
			}
		} else if (state == MULTI_MODE_SELECT) {
			if (modeArea[0].contains(x, y)) {
				leftClicked = true;
				playBtn();
			} else if (modeArea[1].contains(x, y)) {
				rightClicked = true;
				playBtn();
			} else if (modeArea[2].contains(x, y)) {
				backPressed = true;
				playBtn();
			}
		} else if (state == LEVEL_SELECT) {
			if (levelArea[21].contains(x, y)) {
				backPressed = true;
				playBtn();
			}
		} else if (state == HELP) {
			// In help, any touch counts as pressing back.
			backPressed = true;
			playBtn();
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (Static.ROTATE_MODE) {
			convertXY(x, y);
			x = tempXY[0];
			y = tempXY[1];
		}
		if (state == MAIN_MENU) {
			for (int i = 0; i < 10; i++) {
				if (menuArea[i].contains(x, y) && selectedMenu == i) {
					switch (selectedMenu) {
					case 0:// play
						// Play opens mode select unless the forced update check leaves the
						// promotion state at 3.
						PromotionSystem.showForceUpdate();
						if (PromotionSystem.getInstance().state != 3) {
							setState(MODE_SELECT);
						}
						break;
					case 1:// promotion
						PromotionSystem.showDetails();
						break;
					case 2:// shop
						setState(SHOP);
						break;
					case 3:// music
						// Sound and music share one toggle, saved at once and applied to the menu
						// music.
						Global.enableSound = !Global.enableSound;
						Static.ENABLE_BGM = Global.enableSound;
						saveArchive();
						if (!Static.ENABLE_BGM) {
							stopBGM();
						} else {
							playBGM();
						}
						break;
					case 4:// help
						setState(HELP);
						break;
					case 5:// share
						handler.shareGame();
						break;
					case 6:// more games
						PromotionSystem.showMoreGame(false);
						break;
					case 7:
						PromotionSystem.showDetails();
						break;
					}
				}
			}
		} else if (state == IAP) {
			for (int i = 0; i < 6; i++) {
				if (iapArea[i].contains(x, y) && iapPressedButton == i) {
					System.out.println("ZumaCover.HUDPointerReleased() buy " + i);
					handler.buy(i);
				}
			}

			// Back starts the IAP slide-out from its resting index; drawIAP counts down and then
			// switches to SHOP.
			if (iapArea[7].contains(x, y)) {
				menuIn1 = false;
				menuOffsetIndex1 = menuOffset.length - 1;
				pendingState = SHOP;
			}

		} else if (state == SHOP) {
			// Buying runs on release over a price button, without checking the press. Consumables
			// cost propPrice and add 1. Permanent props upgrade while their level is below price
			// row length - 1; level 2 with row [100,200,400,800] costs 400 and becomes 3, after
			// which no upgrade is offered. Without enough coins a shop dialog appears.
			for (int i = 0; i < 4; i++) {
				int index = i + page * 4;
				if (shopArea[i + 4].contains(x, y)) {
					if (index < Static.TEMP_PROP_AVAILABLE) {
						if (coins.getValue() >= Static.propPrice[index]) {
							coins.subValue(Static.propPrice[index]);
							Static.propSum[index].addValue(1);
							saveArchive();
						} else {
							handler.showEnterShopDialog(Lan.getMorePoint);
						}
					} else {
						index -= Static.TEMP_PROP_AVAILABLE;
						if (index < Static.PERMANEBT_PROP_AVAILABLE && Static.levels[index].getValue() < Static.price[index].length - 1) {
							if (coins.getValue() >= Static.price[index][Static.levels[index].getValue()]) {
								coins.subValue(Static.price[index][Static.levels[index].getValue()]);
								Static.levels[index].addValue(1);
								saveArchive();
							} else {
								handler.showEnterShopDialog(Lan.getMorePoint);
							}

						}
					}
				}
			}
			if (shopArea[10].contains(x, y)) {
				// Shop pages wrap: page 0 up goes to 4.
				page = (page + pageSum - 1) % pageSum;
			} else if (shopArea[11].contains(x, y)) {
				page = (page + 1) % pageSum;
			} else if (shopArea[12].contains(x, y)) {
				// Setting the index to the last entry starts the slide-out from the resting
				// position; drawShop then switches to pendingState.
				menuIn = false;
				menuOffsetIndex = menuOffset.length - 1;
				pendingState = MAIN_MENU;
			} else if (shopArea[13].contains(x, y)) {
				menuIn = false;
				menuOffsetIndex = menuOffset.length - 1;
				pendingState = IAP;
			}
		} else if (state == MODE_SELECT) {
			// The story and challenge choices need both press and release on them; back acts on
			// release alone.
			if (leftClicked && modeArea[0].contains(x, y)) {
				mode = STORY;
				blackAdd = true;
				levelBlackAlpha = 0f;
				pendingState = LEVEL_SELECT;
			} else if (rightClicked && modeArea[1].contains(x, y)) {
				mode = CHALLENGE;
				blackAdd = true;
				levelBlackAlpha = 0f;
				pendingState = LEVEL_SELECT;
			} else if (modeArea[2].contains(x, y)) {
				blackAdd = true;
				levelBlackAlpha = 0f;
				pendingState = MAIN_MENU;
			}
		} else if (state == LEVEL_SELECT) {
			if (backPressed && levelArea[21].contains(x, y)) {
				blackAdd = true;
				levelBlackAlpha = 0f;
				pendingState = MAIN_MENU;
			} else {
				// A release that is not back ends a swipe: speed = offset*40/time, with time
				// capped at 100 ms and the result clamped to ±50. A -300 px fling in 60 ms gives
				// -200, clamped to -50; 100 px over 100 ms or more gives 40.
				long time = System.currentTimeMillis() - pressTime;
				if (time > 100)
					time = 100;
				maxSpeed = levelOffset * 40f / time;
				if (maxSpeed > 50)
					maxSpeed = 50;
				else if (maxSpeed < -50)
					maxSpeed = -50;
				for (int k = 0; k < 9; k++) {
					// A tap is a release within 10 px of the press on both axes. Pages pair into
					// groups of 18 levels: page 3, slot 4 gives group 1 and index (27+4)%18 = 13.
					if (Math.abs(Global.pressX - x) < 10 && Math.abs(Global.pressY - y) < 10
							&& levelArea[k].contains(x, y)) {
						if ((mode == CHALLENGE && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] > 0)
								|| (mode == STORY && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] >= 0)) {
							game.scene.setLevel(levelPage / 2, (levelPage * 9 + k) % 18, mode);
							startGame();
							break;
						} else {
							// A locked slot shows a toast that depends on the mode.
							if (mode == CHALLENGE && Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] <= 0) {
								showToast(Lan.pleaseFinishStoryMode);
							} else if (mode == STORY
									&& Static.levelStoryStars[LevelData.levelOrder[levelPage * 9 + k]] < 0) {
								showToast(Lan.pleaseFinishPrev);
							}
						}
					}
				}
			}
		} else if (state == HELP) {
			menuIn = false;
			menuOffsetIndex = menuOffset.length - 1;
			pendingState = MAIN_MENU;
		}
		// Every release clears all pressed flags and selections, whatever the state.
		facebookPressed = false;
		sendTxtPressed = false;
		sendVoicePressed = false;
		roomBackPressed = false;
		startPressed = false;
		leftClicked = false;
		rightClicked = false;
		pageUpPressed = false;
		pageDownPressed = false;
		backPressed = false;
		iapPressed = false;
		selectedMenu = -1;
		selectedItem = -1;
		iapPressedButton = -1;
	}

	private float lastDragY;
	private boolean leftClicked, rightClicked, pageUpPressed, pageDownPressed;
	private boolean menuIn1, menuIn, backPressed, iapPressed;
	/**
	 * Slide offsets: 12 steps of 50 from -600 up to 0, then a bounce out to 50 and back to 0, 23
	 * entries in all. The last index is the resting position.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50,
			40, 30, 20, 10, 0 };
	private int menuOffsetIndex1, menuOffsetIndex;

	public void showToast(String content) {
		handler.showToast(content);
	}

	/**
	 * Starts the shop slide-out with IAP as target; the switch happens when drawShop finishes the
	 * slide.
	 */
	public void showIAP() {
		menuIn = false;
		menuOffsetIndex = menuOffset.length - 1;
		pendingState = IAP;
	}

	public void startGame() {
		// The showLoading guard makes a double tap start the game only once. The scene's level
		// must already be set, as the level picker does before calling this.
		if (!SimpleGame.showLoading) {
			SimpleGame.showLoading = true;
			SimpleGame.loadingProgress = 0;
			SimpleGame.loadingStop = 100;
			game.setCurrSys(game.scene, -1, true, true, false);
		}
	}

	public void startGame(int level, int mode) {
		if (!SimpleGame.showLoading) {
			SimpleGame.showLoading = true;
			SimpleGame.loadingProgress = 0;
			SimpleGame.loadingStop = 100;
			// A flat level index splits into group level/18 and index level%18, so 40 gives group
			// 2, index 4.
			game.scene.setLevel(level / 18, level % 18, mode);
			game.setCurrSys(game.scene, -1, true, true, false);
		}
	}

	public void loadArchive() {
		// Fresh counters are made on every load, and each prop starts at 3 before any saved value
		// is read.
		for (int i = 0; i < Static.levels.length; i++)
			Static.levels[i] = new AntiCrackNum();
		for (int i = 0; i < Static.propSum.length; i++)
			Static.propSum[i] = new AntiCrackNum();
		for (int i = 0; i < Static.propSum.length; i++)
			Static.propSum[i].setValue(3);// 初值为3
		DataBase db;
		// iOS uses DataBase and other platforms DataBasePhone, with the same folder and record
		// name in both; saveArchive makes the same choice.
		if (Gdx.app.getType() == Application.ApplicationType.iOS)
			db = new DataBase("brivavan/zuma1/", "zuma_zodiac");
		else
			db = new DataBasePhone("brivavan/zuma1/", "zuma_zodiac");
		try {
			if (db.exists()) {
				DataInputStream din = new DataInputStream(new ByteArrayInputStream(db.getRec()));
				// Reads in saveArchive's order. The saved level count must not exceed the array
				// lengths, and the scores come 3 per level, interleaved story then challenge.
				int levelCount = din.readInt();
				for (int i = 0; i < levelCount; i++) {
					Static.levelStoryStars[i] = din.readInt();
					Static.levelChallengeStars[i] = din.readInt();
				}

				for (int i = 0; i < levelCount * 3; i++) {
					Static.levelStoryScores[i] = din.readInt();
					Static.levelChallengeScores[i] = din.readInt();
				}
				coins.setValue(din.readInt());

				for (int i = 0; i < Static.levels.length; i++)
					Static.levels[i].setValue(din.readInt());
				for (int i = 0; i < Static.propSum.length; i++) {
					Static.propSum[i].setValue(din.readInt());
					// Negative saved prop counts are raised to 0.
					if (Static.propSum[i].getValue() < 0)
						Static.propSum[i].setValue(0);
				}
				// The lucky chance is derived from the NO_LUCKY upgrade level, not stored.
				Static.sameColorProb = Static.LUCKY[Static.levels[Static.NO_LUCKY].getValue()];
				Global.enableSound = din.readBoolean();
				Static.ENABLE_BGM = din.readBoolean();
				Static.adRemoved = din.readBoolean();
				Static.lastShowRateDate = din.readInt();
				win = din.readInt();
				lose = din.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveArchive() {
		DataBase db;
		if (Gdx.app.getType() == Application.ApplicationType.iOS)
			db = new DataBase("brivavan/zuma1/", "zuma_zodiac");
		else
			db = new DataBasePhone("brivavan/zuma1/", "zuma_zodiac");
		// Must stay in the order loadArchive reads. The loader reads count*3 score pairs, so
		// levelStoryScores needs 3 entries per level and the challenge arrays must match the story
		// ones in length.
		db.putInt(Static.levelStoryStars.length);
		for (int i = 0; i < Static.levelStoryStars.length; i++) {
			db.putInt(Static.levelStoryStars[i]);
			db.putInt(Static.levelChallengeStars[i]);
		}
		for (int i = 0; i < Static.levelStoryScores.length; i++) {
			db.putInt(Static.levelStoryScores[i]);
			db.putInt(Static.levelChallengeScores[i]);
		}
		db.putInt(coins.getValue());
		for (int i = 0; i < Static.levels.length; i++)
			db.putInt(Static.levels[i].getValue());
		for (int i = 0; i < Static.propSum.length; i++)
			db.putInt(Static.propSum[i].getValue());
		db.putBool(Global.enableSound);
		db.putBool(Static.ENABLE_BGM);
		db.putBool(Static.adRemoved);
		db.putInt(Static.lastShowRateDate);
		db.putInt(win);
		db.putInt(lose);

		// Nothing reaches storage until storeRec. Recomputing sameColorProb here lets a lucky
		// upgrade bought in the shop take effect at once.
		db.storeRec();
		Static.sameColorProb = Static.LUCKY[Static.levels[Static.NO_LUCKY].getValue()];
	}

	/**
	 * Rotates a touch by 90 degrees for ROTATE_MODE. With a 480x800 screen, the centre (240,400)
	 * shifts to (400,240) and comes out as (240,400). The result goes into tempXY, not a return
	 * value.
	 */
	public void convertXY(float x, float y) {
		x = x - Global.halfScrW + Global.halfScrH;
		y = y - Global.halfScrH + Global.halfScrW;
		tempXY[0] = y;
		tempXY[1] = Global.scrHeight - x;
	}

	@Override
	public void keyDown(int keyCode) {
		// Back in the main menu opens the exit dialog when no promotion screen is up (state -1);
		// otherwise it closes that screen.
		if (keyCode == Keys.BACK && state == MAIN_MENU) {
			if (PromotionSystem.getInstance().state == -1)
				PromotionSystem.showExitDialog();
			else
				PromotionSystem.getInstance().hideScreen();
		}
	}

	/**
	 * The state to enter once the current slide or fade finishes.
	 */
	public int pendingState;

	public void setState(int state) {
		// Asking for the current state does nothing, so per-state resets are not repeated.
		if (this.state == state)
			return;

		if (!Static.adRemoved)
			ZumaMain.instance.handler.setEnableAdRequest(true);
		else
			ZumaMain.instance.handler.setEnableAdRequest(false);

		this.state = state;
		// Most states then turn ad requests off; IAP and MULTI_ROOM keep the choice made from
		// adRemoved.
		if (state == MAIN_MENU) {
			ZumaMain.instance.handler.setEnableAdRequest(false);
		} else if (state == MODE_SELECT || state == SHOP || state == MULTI_MODE_SELECT) {
			menuIn = true;
			menuOffsetIndex = 0;
			ZumaMain.instance.handler.setEnableAdRequest(false);
		} else if (state == LEVEL_SELECT) {
			// Level select starts fully black and fades in through drawLevelSelect.
			blackAdd = false;
			levelBlackAlpha = 1.0f;
			ZumaMain.instance.handler.setEnableAdRequest(false);
		} else if (state == HELP) {
			menuIn = true;
			menuOffsetIndex = 0;
			ZumaMain.instance.handler.setEnableAdRequest(false);
		} else if (state == IAP) {
			iapTipId = Tool.getRandom(Lan.removeAd.length);
		} else if (state == MULTI_ROOM) {
			// Entering the room resets readiness, props and the chat log, then posts four system
			// welcome lines.
			joinerReady = false;
			enableProps = true;
			roomFull = false;
			typedTxt.clear();
			msgType.clear();
			typedName.clear();
			addTxt(TXT_SYS, "System", Lan.sys_welcome1);
			addTxt(TXT_SYS, "System", Lan.sys_welcome2);
			addTxt(TXT_SYS, "System", Lan.sys_welcome3);
			addTxt(TXT_SYS, "System", Lan.sys_welcome4);
		}
	}

	private int iapTipId;
	/**
	 * True once a release has already flipped the level page, so the easing does not flip it
	 * again.
	 */
	private boolean changed;
	/**
	 * Only read here to label the voice button "Send" or "Speak".
	 */
	private boolean recording;
	private float levelBlackAlpha;
	private boolean blackAdd;
	/**
	 * The shop has 5 pages of 4 items; the level picker has 12 pages of 9 slots, matching the
	 * twelve page dots.
	 */
	private int selectedItem = -1, pageSum = 5, levelPageSum = 12, page;
	/**
	 * Set from the last swipe on release and used as the per-frame limit for the level page
	 * easing.
	 */
	private float maxSpeed;

	private void playBtn() {
		SoundPlayer.play("button");
	}

	private void playBtn2() {
		SoundPlayer.play("btn");
	}

	private void playBGM() {
		// Plays the menu music only while it is enabled; the toggle in HUDPointerReleased and init
		// both call this.
		if (Static.ENABLE_BGM)
			MusicPlayer.forcePlay("bgm_menu");
	}

	private void stopBGM() {
		MusicPlayer.stop("bgm_menu");
	}
}
