/*
 * Holds the Simplified Chinese UI text; init sets Lan.TYPE to CN_ZH and copies each string and
 * array reference into the matching Lan field, where the game reads it. It leaves competitor,
 * finish6levels and the ten sys_ chat messages in Lan untouched, so after EN.init those stay
 * English, and before any init they keep Lan's defaults.
 */
package com.my.game.zuma.lan;

public class CN_ZH {

	/**
	 * result
	 * */
	public static String pt = " 点数";
	public static String maxCombo = "连击 x ";
	public static String maxChain = "连锁 x ";
	public static String maxGap = "穿越 x ";
	public static String totalPts = "总点数 ";
	public static String score = "得分: ";
	
	public static String finishAllLevel = "恭喜！您已经完成了所有关卡！";
	/**
	 * must pass anchor
	 * */
	public static String mustpass = "路径必须经过所有蓝色的关键点。";
	/**
	 * dialog 
	 * */
	public static String spendcoin = "金色关卡必须花费 * 金币进入，关卡将奖励更多金币。";
	public static String pleaseFinishPrev = "请完成之前的关卡。";
	public static String drag = "在屏幕上拖拽手指来绘制一条自定义曲线。";
	public static String[] removeAd = {"",""};
	public static String needCoins = "需要更多的金币！（可以在关卡中获得或者购买。）";
	public static String getMorePoint = "需要更多的金币！（可以在关卡中获得或者购买。）";
	/**
	 * iapMenu and iapPrice each have six entries and pair by index.
	 */
	public static String[] iapMenu = {"3000 金币","10000 金币","20000 金币","45000 金币","72000 金币","150000 金币"};
	public static String[] iapPrice = {"$ 0.99","$ 2.99","$ 4.99","$ 9.99","$ 14.99","$24.99" };
	public static String pleaseFinishStoryMode = "请完成本关的故事模式来解锁。";
	
	/**
	 * Menu
	 * */
	public static String[] gameMenu = { "开始", "商店","评分","更多", "?" };
	/**
	 * result 
	 * 
	 * */
	public static String vic = "胜利";
	public static String fail = "失败";
	public static String[] ranks = {"第一名","第二名","第三名"};
	public static String yourscore = "您的分数";
	
	/**
	 * prop
	 * */
	public static String[] propName = { "重新排序(拥有#个)","随机道具(拥有#个)","闪电球(拥有#个)","魔法球(拥有#个)",
			"倒退道具(拥有#个)","暂停道具(拥有#个)","增加射速","倒退道具","减速道具","暂停道具",
			"瞄准道具","炸弹道具","清除同色道具","彩虹球道具","闪电道具","幸运","染色云彩"};
	public static String[] propDesc = { "将彩球重新排序","随机产生三个道具",
			"产生连续三个闪电球道具","产生一个魔法球道具","使彩球队列倒退",
			"使彩球队列暂停","增加射速到 ###",
			"增加出现概率到 ###","增加出现概率到 ###","增加出现概率到 ###",
			"增加出现概率到 ###","增加出现概率到 ###","增加出现概率到 ###",
			"增加出现概率到 ###","增加出现概率到 ###","可以增加您的运气！",
			"增加出现概率到 ###" };
	public static String buy = "购买";
	public static String max = "满级";

	/**
	 * Lan fields receive references, not copies, so changing an array through Lan also changes it
	 * here.
	 */
	public static void init(){
		Lan.TYPE = Lan.CN_ZH;

		Lan.buy = buy; 
		Lan.drag=	drag	;
		Lan.finishAllLevel=	finishAllLevel	;
		Lan.gameMenu=		gameMenu	;
		Lan.iapMenu=	iapMenu			;
		Lan.iapPrice=	iapPrice			;
		Lan.max=	max				;
		Lan.mustpass=			mustpass		;
		Lan.needCoins=			needCoins		;
		Lan.pleaseFinishPrev=			pleaseFinishPrev		;
		Lan.pleaseFinishStoryMode=	pleaseFinishStoryMode			;
		Lan.propDesc=				propDesc	;
		Lan.propName=			propName		;
		Lan.ranks=		ranks			;
		Lan.removeAd=		removeAd			;
		Lan.score=	score				;
		Lan.spendcoin=		spendcoin			;
		Lan.vic=	vic				;
		Lan.fail=fail;
		Lan.yourscore=		yourscore			;
		 
		Lan.getMorePoint=		getMorePoint			;
		
		
	
		Lan.maxCombo = maxCombo;
		Lan.maxChain = maxChain;
		Lan.maxGap = maxGap;
		Lan.totalPts =totalPts;
		Lan.pt=	pt	;
	}

}
