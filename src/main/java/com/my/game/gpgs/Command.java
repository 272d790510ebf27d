/*
 * Builds byte-array messages for a two-player match. Each builder writes its int type code from
 * the constants below, then its fields big-endian, into an in-memory stream and returns the bytes.
 * An IOException yields the one-byte array {-1} instead. The receiver must read the fields in the
 * same order and widths.
 */
package com.my.game.gpgs;

import com.my.game.zuma.ZumaCover;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Command {
	public final static int SET_LEVEL = 0;

	/**
	 * 向对手发送进度。
	 */
	public final static int GAME_PROGRESS = 1;

	/**
	 * 向对手发送使用道具的消息
	 */
	public final static int USE_PROP = 2;

	/**
	 * 向对手显示自己的名称，头像！
	 */
	public final static int COMPETITOR_INFO = 3;

	/**
	 * 向对手发送消息！
	 */
	public final static int SEND_MESSAGE = 4;

	/**
	 * 确认游戏ready，如果双方都发了此消息。
	 */
	public final static int GAME_READY = 5;

	/**
	 * 比赛开始的最后握手
	 */
	public final static int START_GAME = 6;

	/**
	 * 催促对手加速
	 */
	public final static int HURRY_UP = 7;

	/**
	 * 向对手传递比赛的得分
	 */
	public final static int SEND_MY_SCORE = 8;

	/**
	 * 发送语音的消息
	 */
	public final static int SEND_VOICE = 9;

	/**
	 * 给对方能赢的消息
	 */
	public final static int YOUWIN = 10;

	/**
	 * 是否允许使用道具的消息
	 */
	public final static int ENABLE_PROPS = 11;

	/**
	 * 请求关卡
	 */
	public final static int REQUEST_LEVEL = 12;

	/**
	 * Layout: int type, UTF name, UTF winLose, int image length, then the image bytes. writeUTF
	 * uses a two-byte length prefix, so a string over 65535 encoded bytes throws
	 * UTFDataFormatException and the method returns {-1}. playerImg must be non-null.
	 */
	public static byte[] getCommand_CompetitorInfo(String name, String winLose, byte[] playerImg) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.COMPETITOR_INFO);
			dataout.writeUTF(name);
			dataout.writeUTF(winLose);
			dataout.writeInt(playerImg.length);
			dataout.write(playerImg);
			// DataOutputStream writes straight through to bytearr without its own buffer, so
			// flushing bytearr is enough before calling toByteArray.
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// The fallback is one byte, shorter than the four-byte type code that every valid
			// message starts with.
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * Four bytes: only the YOUWIN type code.
	 */
	public static byte[] getCommand_CompetitorWin() {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.YOUWIN);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * Five bytes: the type code, then one boolean byte, 1 for true and 0 for false.
	 */
	public static byte[] getCommand_EnableProps(boolean enabled) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 告诉对方能否使用道具！
			dataout.writeInt(Command.ENABLE_PROPS);
			dataout.writeBoolean(enabled);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * Same five-byte layout as getCommand_EnableProps, with the GAME_READY code.
	 */
	public static byte[] getCommand_GameReady(boolean isReady) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.GAME_READY);
			dataout.writeBoolean(isReady);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * Eight bytes: the type code and one int. getCommand_Progress, getCommand_Prop,
	 * getCommand_RequestLevel and getCommand_Start share this shape.
	 */
	public static byte[] getCommand_HurryUp(int level) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 催促对手
			dataout.writeInt(Command.HURRY_UP);
			dataout.writeInt(level);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	public static byte[] getCommand_Progress(int progress) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 向对手报告进度
			dataout.writeInt(Command.GAME_PROGRESS);
			dataout.writeInt(progress);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	public static byte[] getCommand_Prop(int prop) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 使用道具
			dataout.writeInt(Command.USE_PROP);
			dataout.writeInt(prop);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	public static byte[] getCommand_RequestLevel(int level) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 请求关卡
			dataout.writeInt(REQUEST_LEVEL);
			dataout.writeInt(level);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	public static byte[] getCommand_SendMessage(String message) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.SEND_MESSAGE);
			dataout.writeUTF(message);
			bytearr.flush();
			// Building the command also adds the text to ZumaCover's chat as the local player's
			// line, so calling this without sending still shows the message.
			ZumaCover.instance.addTxt(ZumaCover.TXT_ME, ZumaCover.myName, message);
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * The message is 16 bytes: type, maxChain, maxCombo and gap, all ints.
	 */
	public static byte[] getCommand_SendMyScore(int maxChain, int maxCombo, int gap) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			// 发送得分
			dataout.writeInt(SEND_MY_SCORE);
			dataout.writeInt(maxChain);
			dataout.writeInt(maxCombo);
			dataout.writeInt(gap);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * The voice data follows the type code with no length prefix, so the receiver has to treat the
	 * rest of the message as voice bytes.
	 */
	public static byte[] getCommand_SendVoice(byte[] data) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.SEND_VOICE);
			dataout.write(data);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	/**
	 * Nine bytes: the type code, the level int and the force boolean.
	 */
	public static byte[] getCommand_SetLevel(int level, boolean force) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.SET_LEVEL);
			dataout.writeInt(level);
			dataout.writeBoolean(force);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

	public static byte[] getCommand_Start(int delayTime) {
		byte[] command = null;
		try {
			ByteArrayOutputStream bytearr = new ByteArrayOutputStream();
			DataOutputStream dataout = new DataOutputStream(bytearr);
			dataout.writeInt(Command.START_GAME);
			dataout.writeInt(delayTime);
			bytearr.flush();
			command = bytearr.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			command = new byte[] { -1 };
		}
		return command;
	}

}
