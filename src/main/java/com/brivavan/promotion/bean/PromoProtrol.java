/*
 * Talks to a promotion server over HTTP POST using a binary protocol written with
 * DataOutputStream. Each request opens a fresh connection, writes a short command code and its
 * fields, then reads the reply from the same connection and disconnects. sendRequestPromoList
 * downloads the game and promotion lists, saves and sorts them, then starts one ImageDownloader
 * thread per entry that PromoteData picks. getImage saves the returned images into the app's
 * external data folder and pads each one to power-of-two size. The network methods block the
 * calling thread and print IOExceptions instead of throwing them.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PromoProtrol {
	//CMD
	public final static short CMD_REQUEST_PROMOLIST = 0;
	public final static short CMD_REF_CONVERT = 1;
	public final static short CMD_GET_IMG = 2;
	public final static short CMD_SEND_PKG_DATA = 3;	//发送所有已安装的包名
	public final static short CMD_GET_SINGLE_IMG = 6;
	//CONVERT
	public final static int CONVERT_FEATURE_SHOW = 0;
	/**
	 * CONVERT_ values run from 0 to 20 in show, click, install triples, one triple per placement,
	 * and double as indexes into PROMOTYPESTR and convertTimes, which both have 21 slots.
	 */
	public final static int CONVERT_FEATURE_CLICK = 1;
	public final static int CONVERT_FEATURE_INSTALL = 2;
	public final static int CONVERT_LIST_SHOW = 3;
	public final static int CONVERT_LIST_CLICK = 4;
	public final static int CONVERT_LIST_INSTALL = 5;
	public final static int CONVERT_EXIT_SHOW = 6;
	public final static int CONVERT_EXIT_CLICK = 7;
	public final static int CONVERT_EXIT_INSTALL = 8;
	public final static int CONVERT_CAT_SHOW = 9;
	public final static int CONVERT_CAT_CLICK = 10;
	public final static int CONVERT_CAT_INSTALL = 11;
	public final static int CONVERT_PUSH_SHOW = 12;
	public final static int CONVERT_PUSH_CLICK = 13;
	public final static int CONVERT_PUSH_INSTALL = 14;
	public final static int CONVERT_ICON_SHOW = 15;
	public final static int CONVERT_ICON_CLICK = 16;
	public final static int CONVERT_ICON_INSTALL = 17;
	public final static int CONVERT_UPGRADE_SHOW = 18;
	public final static int CONVERT_UPGRADE_CLICK = 19;
	public final static int CONVERT_UPGRADE_INSTALL = 20;
	
	/**
	 * Labels indexed by CONVERT_ value, 21 entries in the same show, click, install order, so
	 * PROMOTYPESTR[CONVERT_LIST_CLICK] is the list-click label.
	 */
	public final static String PROMOTYPESTR[]={"插屏显示","插屏点击","插屏安装游戏",
			"列表显示","列表点击","列表安装游戏",
			"退出显示","退出点击","退出安装游戏",
			"猫头显示","猫头点击","猫头安装游戏",
			"push显示","push点击","push安装","icon显示","icon点击","icon安装游戏",
			"更新显示","更新点击","更新安装"
	};
	
	//各种类型推广的转换次数
	public int convertTimes[] = new int[21];
	
	/**
	 * Set once by the constructor and used after the lists are refreshed to choose which promotion
	 * strings get a download thread.
	 */
	private PromoteData  promoteData;
	
	public PromoProtrol(PromoteData promoteData){
		this.promoteData=promoteData;
	}
	
	/**
	 * The connection is opened before callers write the body. If creating the URL or opening it
	 * throws, this returns null; if only connect() throws, it returns the unconnected object.
	 * Either way the exception is only printed.
	 */
	static HttpURLConnection openPostConnection(String urlPath){
		HttpURLConnection httpUrlConnection=null;
		try{
			httpUrlConnection=(HttpURLConnection) new URL(urlPath).openConnection();
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.connect();
		}catch ( Exception e) {
			e.printStackTrace();
		}
		return httpUrlConnection;
	}
	
	/**
	 * Pads an external image up to power-of-two width and height, for example 100x60 becomes
	 * 128x64 while 128x64 stays as it is, then overwrites the same file as PNG. The original is
	 * drawn at the top-left of an RGB565 canvas, so any alpha channel is lost; a missing file only
	 * logs an error.
	 */
	static void resizeAndSaveImage(String fileName){
		FileHandle file=Gdx.files.external(fileName);
		if(!file.exists()){
			System.err.println("找不到需要修改尺寸的图片");
			return;
		}
		Pixmap pixmp=new Pixmap(file);
		int newWidth=MathUtils.nextPowerOfTwo(pixmp.getWidth());
		int newHeight=MathUtils.nextPowerOfTwo(pixmp.getHeight());
		Pixmap newPixmap=new Pixmap(newWidth, newHeight, Format.RGB565);
		newPixmap.drawPixmap(pixmp,0,0);
		// Pixmaps hold native memory, so each one is disposed as soon as it is no longer needed.
		pixmp.dispose();
		PixmapIO.writePNG(file, newPixmap);
		newPixmap.dispose();
	}
	
	/**
	 * Canonical paths resolve '..' and symbolic links before the comparison. The trailing
	 * separator stops a sibling such as promoX from matching the folder promo by prefix, and the
	 * folder itself does not count as inside.
	 */
	private static boolean isInsideFolder(FileHandle folder, FileHandle file) throws IOException {
		String folderPath = folder.file().getCanonicalPath();
		String filePath = file.file().getCanonicalPath();
		return filePath.startsWith(folderPath + File.separator);
	}
	
	/**
	 * The request body is a short CMD_GET_IMG, a short count and then each name as UTF. The reply
	 * is read as exactly count records of UTF name, long size and that many raw bytes. The file is
	 * named from the reply's own name, not from the name that was sent.
	 */
	public void getImage(String...installed){
		System.out.println("开始获取图片...");
		HttpURLConnection httpUrlConnection=null;
		try {
			httpUrlConnection=openPostConnection("http://203.0.113.10:8080/PromoteServer/ServletApp");
			DataOutputStream dataOut=new DataOutputStream(httpUrlConnection.getOutputStream());
			int len = installed.length;
			dataOut.writeShort(CMD_GET_IMG);
			dataOut.writeShort(installed.length);
			for (int i = 0; i < installed.length; i++) {
				dataOut.writeUTF(installed[i]);
			}
			dataOut.flush();
			// getInputStream sends the flushed body and waits for the response, so reading can
			// only begin after every name has been written.
			DataInputStream dataIn=new DataInputStream(httpUrlConnection.getInputStream());
			for (int i = 0; i < len; i++) {
				//包名
				String pkg=dataIn.readUTF();
				//长度
				long imgSize=dataIn.readLong();
				//数据
				if (imgSize>0) {
					// Records whose size is 0 or less carry no data bytes and are skipped without
					// touching any file.
					FileHandle newFile=Gdx.files.external("/Android/data/com.brivavan.promo/"+pkg);
					// A rejected name still has its bytes drained, so the next record starts at
					// the right position in the stream.
					if (!isInsideFolder(Gdx.files.external("/Android/data/com.brivavan.promo/"), newFile)) {
						System.err.println("图片文件名无效: "+pkg);
						for (int j = 0; j < imgSize; j++) {
							dataIn.read();
						}
						continue;
					}
					// write(false) truncates any existing file instead of appending to it.
					DataOutputStream fileWriter=new DataOutputStream(newFile.write(false));
					for (int j = 0; j < imgSize; j++) {
						fileWriter.write(dataIn.read());
					}
					fileWriter.flush();
					fileWriter.close();
					resizeAndSaveImage("/Android/data/com.brivavan.promo/"+pkg); //下载完图片后 缩放成2的幂次方大小
				}
			}
			dataOut.close();
			dataIn.close();
			System.out.println("数据更新完毕....");
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Disconnect runs in finally, so the connection is released on every path, including
			// after an exception.
			if (httpUrlConnection!=null) {
				try {
					httpUrlConnection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 推广转换数据统计
	 * @param CONVER_TYPE  转换类型，见 CONVERT_ 常量
	 * @param CATEGORY     推广类别
	 * @param EXPAND		扩展字段		
	 */
	public void sendConvertInfo(int CONVER_TYPE, int CATEGORY,int EXPAND) {
		// The body is 14 bytes: the short command code plus three ints.
		HttpURLConnection httpUrlConnection=null;
		try {
			httpUrlConnection=openPostConnection("http://203.0.113.10:8080/PromoteServer/ServletApp");
			DataOutputStream dataOut=new DataOutputStream(httpUrlConnection.getOutputStream());
			dataOut.writeShort(CMD_REF_CONVERT);	//推广转换数据统计
			dataOut.writeInt(CONVER_TYPE);			//各种类型
			dataOut.writeInt(CATEGORY);			//推广类别
			dataOut.writeInt(EXPAND);				//扩展字段
			dataOut.flush();
			dataOut.close();
			DataInputStream dataIn =new DataInputStream(httpUrlConnection.getInputStream());
			// The single reply byte is read and discarded; reading it makes the connection send
			// the body and wait for the server.
			dataIn.read();
			dataIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (httpUrlConnection!=null) {
				try {
					httpUrlConnection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 发送手机已安装列表
	 * @param appName 应用名称
	 * @param installed 已安装的包名
	 */
	public void sendInstalledPkgData(String appName,String[] installed){
		// Unlike getImage, the name count is sent as an int and the app name goes first. This
		// method catches every Exception, including a NullPointerException from a null argument.
		HttpURLConnection httpUrlConnection=null;
		try {
			httpUrlConnection=openPostConnection("http://203.0.113.10:8080/PromoteServer/ServletApp");
			DataOutputStream dataOut=new DataOutputStream(httpUrlConnection.getOutputStream());
			dataOut.writeShort(CMD_SEND_PKG_DATA);
			dataOut.writeUTF(appName);
			dataOut.writeInt(installed.length);
			for (int i = 0; i < installed.length; i++) {
				dataOut.writeUTF(installed[i]);
			}
			dataOut.flush();
			dataOut.close();
			DataInputStream dataIn =new DataInputStream(httpUrlConnection.getInputStream());
			dataIn.read();
			dataIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (httpUrlConnection!=null) {
				try {
					httpUrlConnection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sends the host package name and reads GameList and then GamePromote from the same reply.
	 * Each reader consumes its own part of one stream, so this order must match the server's
	 * layout.
	 */
	public void sendRequestPromoList(){
		HttpURLConnection httpUrlConnection=null;
		try {
			httpUrlConnection=openPostConnection("http://203.0.113.10:8080/PromoteServer/ServletApp");
			DataOutputStream dataOut=new DataOutputStream(httpUrlConnection.getOutputStream());
			dataOut.writeShort(CMD_REQUEST_PROMOLIST);//获取推广列表
			dataOut.writeInt(0);
			dataOut.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			dataOut.flush();
			dataOut.close();
			DataInputStream dataIn =new DataInputStream(httpUrlConnection.getInputStream());
			GameList.readNetStream(dataIn);
			GamePromote.readNetStream(dataIn);
			dataOut.close();
			dataIn.close();
			// Both lists are saved only after both readers succeed, because any exception jumps
			// straight to the catch.
			GameList.writGdxFileStream();
			GamePromote.writeGdxFileStream();
			GameList.sort();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (httpUrlConnection!=null) {
				try {
					httpUrlConnection.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		// This runs after the finally block whether or not the request succeeded, so after a
		// failure it works from whatever GamePromote.datas and GameList.datas already hold.
		String[] pomoteData = promoteData.pickPomoteData(GamePromote.datas, GameList.datas);
		for (int i = 0; i < pomoteData.length; i++) {
			final String url=pomoteData[i];
			// One thread is started per picked string, with no limit and no join. Each
			// ImageDownloader gets this instance and one string.
			Thread downloadImgThread = new Thread(new ImageDownloader(this,url));
			downloadImgThread.start();
		}
	}
	
	
}
