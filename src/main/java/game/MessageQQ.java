/*
 * Runs the game's paid-content purchases. It loads billing configuration from a bundled binary
 * resource, builds prompt texts and SMS bodies from it, sends charge messages through the wireless
 * messaging API or the LTSMSDX and LTCharge helpers, and then applies and saves what was bought.
 * The constructor fills the shared static tables that later methods index into, so those methods
 * need it to have run first. A message purchase needs get_ChargeInfo_QQ to set charge_type and
 * into_Message to set messageIndex; key_Message then polls the result and passes a success to
 * do_QQ_charge. do_Charge is a separate path that spends the in-game Diamonds_Count instead of
 * sending a message.
 */
package game;

import com.letang.framework.plugin.cz.LTCharge;
import com.qq.sms.QQSMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lt.sms.dx.LTSMSDX;

public class MessageQQ {

	/**
	 * Resource read field by field by readMessageInfo; its layout must match the read order there
	 * exactly.
	 */
	private static String	STR_MESSAGE_FILE	= "/bin/l1.bin";
	public static int				curRealKeyCode;
	/**
	 * Scroll step used by moveMsg; each key press moves counter by this many units.
	 */
	static final byte			m_t								= 10;

	/**
	 * Set once in the constructor from mQQSms.getFeeMode() == 1; it chooses between the fee-code
	 * path and the requestSMS path in checkTextInfo, getSMSInfo and sendSMSMessage.
	 */
	private static boolean		isDoFeeMode				= false;

	public static String		tipString					=	"";

	/**
	 * TYPE_* values index message_Info and message_Fee and are the values stored in charge_type.
	 * MESSAGE_* values are a separate index space used for messageIndex.
	 */
	public static final byte	TYPE_PET					= 0;	// 宠物
	public static final byte	TYPE_WAREHOUSE		= 1;	// 仓库
	public static final byte	TYPE_OPEN_MATERIAL	= 2;	// 材料
	public static final byte	TYPE_STONE				= 3;	// 宝石
	public static final byte	TYPE_LEVEL				= 4;	// 提升10级
	public static final byte	TYPE_BREAK_MAXLEVEL		= 5;	// 破限
	public static final byte	TYPE_START				= 6;	// 激活正版
	public static final byte	TYPE_REVIVE				= 7;	// 复活
	public static final byte	TYPE_CLEARPOINT		= 8;	// 洗点

	public static final byte	TYPE_COUNT			= 9;

	/**
	 * Only sendSuccessLogic and sendMessageCancel test for this value. It lies outside 0..8, so it
	 * must never reach a table indexed by messageIndex.
	 */
	public static final byte	TYPE_MONEY				= -6;	// 金币

	/* sms info */
	/**
	 * 消息索引标示
	 */
	public static final byte	MESSAGE_GAME_REGIDIT		= 0;	// 游戏激活
	/**
	 * MESSAGE_* values index SMS_NAME, SMS_SUCC_INTRO, isBuyOnce, isBuyLevel, sendTimes, fee,
	 * boolValid, strTexts, successInfo and UCMessage through messageIndex.
	 */
	public static final byte	MESSAGE_OPEN_HERO2			= 1;	// 打开女主角
	public static final byte	MESSAGE_OPEN_SKILL5			= 2;	// 开启技能5
	public static final byte	MESSAGE_OPEN_SKILL6			= 3;	// 开启技能6
	public static final byte	MESSAGE_DOUBLE_EXP			= 4;	// 双倍经验
	public static final byte	MESSAGE_BUY_LEVEL				= 5;	// 升级
	// -----------------------------------------------------------------------
	public static final byte	MESSAGE_OPEN_LEVEL			= 6;	// 开启下关
	// -----------------------------------------------------------------------
	public static final byte	MESSAGE_OPEN_LIMIT			= 7;	// 破等级上限
	public static final byte	MESSAGE_HERO_REVIVE			= 8;	// 主角复活
	public static final byte		MESSAGE_TYPE_COUNT	= 9;

	public static final byte	MESSAGE_CHARGE				= 0;
	public static final byte	MESSAGE_FREE					= 1;

	public static final byte		FLAG_QQ							= 0;
	public static final byte		FLAG_NOMAL					= 1;	// 一般
	public static final byte		FLAG_UPDATE					= 2;	// 升级
	public static final byte		FLAG_SINA						= 3;

	public static int						CHANNEL_FLAG				= 0;

	/**
	 * Per-TYPE_* purchase state. Most slots act as a 0/1 "owned" flag; the TYPE_BREAK_MAXLEVEL and
	 * TYPE_CLEARPOINT slots accumulate counts.
	 */
	public static int[]					message_Info				= new int[MESSAGE_TYPE_COUNT];

	/**
	 * Diamond cost for each TYPE_* id, checked and deducted by do_Charge. For example,
	 * TYPE_WAREHOUSE costs 15, which is more than the starting Diamonds_Count of 10.
	 */
	public static int[]		message_Fee					= { 0, 15, 10, 10,
																											5, 5, 10, 3, 2 };

	/**
	 * Saved as a short in the record store; key_Message adds 6 for MESSAGE_OPEN_LEVEL and 2 for
	 * every other successful purchase.
	 */
	public static short					total_consumer			= 0;	// 统计总消费
	public static final String[]	SMS_NAME						=
	{
																												"硬卡计费",
																												"开启女角色",
																												"开启技能1",
																												"开启技能2",
																												"双倍经验",
																												"连升三级",
																												"激活游戏",
																												"破等级上限",
																												"死亡复活",	};

	public static final String[]	SMS_SUCC_INTRO			= {
																												"您已经购买了&宠物辅助！&游戏已存档！&现在宠物可以帮您自动拾取物品了！",
																												"您已经成功开启女主角！&游戏已存档！&现在你可以使用女主角了！",
																												"您已经成功激活素材兑换功能！&游戏已存档！&所有武将均可使用，现在可以将素材兑换成金钱了！",
																												"您获取了&宝箱之石*5！&游戏已存档！&现在可以去背包查看了！",
																												"您的等级提升了10级！&游戏已存档！&现在可以去技能栏查看更新的技能点了！",
																												"您已经成功激活等级上限！&游戏已存档！&现在所有武将都不受等级上限的约束了！",
																												"您已经成功激活正版游戏&超级忍者神龟！&游戏已存档！&现在可以继续后续的关卡了！",
																												"死亡复活购买成功!&游戏已存档！&主角将进入一段无敌时间，&现在您可以继续游戏了！",
																												"您已经成功开启洗点功能&游戏已存档！现在可以技能洗点了！",	};

	/**
	 * Indexed by messageIndex. key_Message passes the negation to LTSMSDX.sendMessage, so entries
	 * set to false (indexes 5 and 8) are sent as repeatable purchases.
	 */
	public static final boolean[]	isBuyOnce		= { true, true, true, true,
																										true, false, true,
																										true, false, };	// 购买一次，

	/**
	 * Set by into_Message and read by key_Message, sendSMSMessage, sendSuccessLogic and
	 * sendMessageCancel, so into_Message must run before any of them.
	 */
	public static byte						messageIndex	= 0;								// 每次进入消息有这个的内容
	/**
	 * Set to true by key_Message on success and persisted in the record store, MESSAGE_TYPE_COUNT
	 * booleans in a row.
	 */
	public static boolean[]				isBuyLevel		= new boolean[MESSAGE_TYPE_COUNT];// 已经充值的状态
	public static final int				SEND_SMS_MIN_TIME	= 150;

	private static byte						gameTime			= 0;										// 充值的有效期

	/**
	 * Persisted alongside isBuyLevel; into_Message resets the current entry to 0 on a non-delayed
	 * entry.
	 */
	private static byte[]					sendTimes			= new byte[MESSAGE_TYPE_COUNT];
	/**
	 * Record store name. Record 1 holds the layout shared by readMessageData and saveMessageData.
	 */
	private static String					STR_RMS				= "SJL_FEE_SG";								// 消费记录

	private static int						messageSendIndex	= 0;
	private static int						KEY_OK						= 6;
	private static int						KEY_CANCEL				= 7;

	private static boolean				isSendOK					= false;
	private static boolean				isSendNotOK				= false;
	private static boolean				isSending					= false;
	private static short					pos_y;
	private static boolean					isSMS					= false;
	private static MessageConnection	conn					= null;
	public static String					msg_address			= null;
	public static String					msg_str				= null;

	private static String[][]				QQMsgIndex			=
	{
																												{	"1", "关卡" },
																												{	"2", "特殊道具" },
																												{	"3", "特殊技能" },
																												{	"4", "快速升级" },
																											};

	/**
	 * Progress marker for sendSMSMessage. Each completed step adds to it (1, then +2, +3, +4, +5,
	 * reaching 15 after a full run), so after an exception its value shows how far sending got.
	 */
	static int								test					= 0;
	static String							sendstr;

	/**
	 * Passed with doIndex[messageIndex] to mQQSms.getDoFeeCode in fee mode.
	 */
	private static final int						cpid									= 93;

	private static QQSMS					mQQSms;

	/** QQ点计费，数字代码 */
	public static String[]					Number					= null;

	/** QQ点计费，明码 */
	public static String[]					PassWord				= null;
	/**
	 * Filled by readMessageInfo as strDecrypt(Number[i], PassWord[i]); NUM[0] is the destination
	 * address for isMessagePass.
	 */
	public static String[]					NUM					= null;

	/** 计费短信内容 */
	public static String[]					SMS;

	/**
	 * Sent as the SMS body for each message index. getSMSInfo prefixes each entry with channel
	 * data, depending on CHANNEL_FLAG.
	 */
	public static String[]					CONTENTS;

	/**
	 * UCNunber and UCMessage are read from the resource at its end. UCMessage[messageIndex] is
	 * passed to LTSMSDX.sendMessage.
	 */
	public static String[]					UCNunber;
	public static String[]					UCMessage;

	/** 渠道名称 */
	public static String[]					channel				= null;

	/** QQ点计费，短信内容 */
	public static String[]					strContents			= null;

	/** QQ点计费，计费金额 */
	public static int[]					price					= null;

	/** QQ点计费，资费方式 */
	public static int[]					fee					= null;

	/**
	 * Per message index, the first argument to getDoFeeCode in fee mode.
	 */
	public static int[]					doIndex				= null;
	/** QQ点计费，有效或无效 */
	public static boolean[]				boolValid			= null;

	/** QQ点计费，计费结果，以短信返回计费 */
	public static int[][][]					intResult;

	/** QQ点计费，计费次数，以短信返回计费 */
	public static int[][]					intCount				= null;

	/** 游戏激活 游戏升级，*1 */
	public static String[]					strUpdate			= null;

	/** QQ点计费，附加在提示文本后的服务说明 */
	public static String[]					strServices			= null;

	/** QQ点计费，计费前提示文本 */
	public static String[]					strTexts				= null;

	/** QQ点计费，计费成功提示 */
	public static String[]					successInfo			= null;

	public static String[]					strRecommand	= null;

	/** 推荐地址 */
	public static String					URL_1						= null;

	/** 推荐地址 */
	public static String					URL_2						= null;

	/** 推荐地址 */
	public static String					URL_3						= null;

	/**
	 * Set by get_ChargeInfo_QQ. do_QQ_charge switches on it rather than on messageIndex, so
	 * get_ChargeInfo_QQ must be called before a purchase completes.
	 */
	public static int						charge_type				= 0;

	/**
	 * Soft currency spent by do_Charge; it is deducted only when the result is CHARGE_SECCESS.
	 */
	public static int						Diamonds_Count		= 10;

	/**
	 * Result codes shared by do_Charge and get_ChargeInfo_QQ. HAS_FULL and CHARGE_WILL_WASTE share
	 * the value 3, so callers cannot tell them apart.
	 */
	public static final byte			CHARGE_SECCESS		= 0;
	public static final byte			DIAMONDS_SHORTAGE	= 1;
	public static final byte			CHARGE_ERROR			= -1;

	public static final byte			HAS_CHARGED				= 2;

	public static final byte			CHARGE_WILL_WASTE	= 3;

	public static final byte			HAS_FULL					= 3;

	/**
	 * Last result of get_ChargeInfo_QQ; CHARGE_ERROR there means no blocking condition was found.
	 */
	public static int						charge_state			= 0;
	public static int						fee_type					= 0;

	/**
	 * moveOffset is the maximum scroll distance. counter is the current scroll, kept between
	 * -moveOffset and 0 by moveMsg.
	 */
	static int								moveOffset						= 0;
	static int								counter							= 0;
	private static int						text_color						= 0xFFFF00;
	private static int						text_color2						= 0xFFFF00;
	public static MessageConnection			msg_conn = null;
	/**
	 * Guards key_Message so LTSMSDX.sendMessage fires once per purchase. It is reset to true by
	 * get_ChargeInfo_QQ and whenever key_Message sees a final result.
	 */
	private static boolean					RunOnce						= true;

	/**
	 * The order matters. readMessageInfo fills the tables and CHANNEL_FLAG; getSMSInfo rewrites
	 * strContents using them; readMessageData restores saved state; checkTextInfo needs price,
	 * fee, strTexts, strServices and intCount; init_LT_Charge sets ltChg, which into_Message uses.
	 */
	public MessageQQ() {
		mQQSms = new QQSMS(CMIDlet.midlet);
		isDoFeeMode = mQQSms.getFeeMode() == 1;
		readMessageInfo();
		getSMSInfo();
		readMessageData();
		checkTextInfo();
		init_LT_Charge();
	}

	/**
	 * Scrolls counter toward 0 on key 1 and toward -moveOffset on KEY_CANCEL, clamping at each
	 * end. For example, counter -15 goes to -5 and then to 0. With moveOffset 35, counter -20 goes
	 * to -30, then clamps to -35 because 30 >= 35 - 10.
	 */
	private static boolean moveMsg(int keyCode) {
		boolean handled = false;
		if (keyCode == 1) {

			if ((counter + m_t) < 0) {
				counter += m_t;
			} else {
				counter = 0;
			}

			handled = true;
		} else if (keyCode == KEY_CANCEL) {
			if (-counter >= (moveOffset - m_t)) {
				counter = -moveOffset;
			} else {
				counter -= m_t;
			}
			handled = true;
		}
		return handled;
	}

	public static void draw_Message(Graphics g, short x, short y) {
	}

	/**
	 * Restores the current hero. It sets 100 ticks of invincibility, adjusts the flags, copies
	 * property slots 3 and 5 into slots 2 and 4, and sets state 0.
	 */
	public static void doRevive() {
		CGame.curHero.invincibleTime = 100;
		CGame.curHero.clearFlag(8192);
		CGame.curHero.setFlag(16);
		CGame.curHero.setFlag(8);
		CGame.curHero.property[2] = CGame.curHero.property[3];
		CGame.curHero.property[4] = CGame.curHero.property[5];
		CGame.curHero.setState((short) 0);
	}

	/**
	 * Reads the resource strictly in order: id, two strings, Number, PassWord (decoded into NUM),
	 * channel, strContents, price, fee, doIndex, boolValid, intResult, strServices, strUpdate,
	 * strTexts, successInfo, strRecommand, CHANNEL_FLAG, UCNunber and UCMessage. Any exception
	 * stops the read, and every later table stays null.
	 */
	private void readMessageInfo() {
		DataInputStream dis = new DataInputStream(
				Tools.getResourceAsStream(STR_MESSAGE_FILE));
		try {

			String CP_ID = dis.readUTF();// 读取一个串
			System.out.println("CP_ID=" + CP_ID);
			String n;
			String p;
			int number_len = 0;

			n = dis.readUTF();
			System.out.println(n);
			p = dis.readUTF();
			System.out.println(p);
			number_len = dis.readInt();
			System.out.println("number len =" + number_len);
			Number = new String[number_len];
			for (int i = 0; i < number_len; ++i) {
				Number[i] = dis.readUTF();
				System.out.println("number=" + Number[i]);
			}
			int pwd_len = dis.readInt();
			System.out.println("password len =" + pwd_len);
			PassWord = new String[pwd_len];

			// 解密
			NUM = new String[pwd_len];
			// Uses Number[i] for each password, so the password count must not exceed the number
			// count or the read aborts here.
			for (int i = 0; i < pwd_len; ++i) {
				PassWord[i] = dis.readUTF();
				NUM[i] = strDecrypt(Number[i], PassWord[i]);
				System.out.println("number[" + i + "]=" + NUM[i]);
			}
			int chanel_len = dis.readInt();
			System.out.println("chanel len =" + chanel_len);
			channel = new String[chanel_len];
			for (int i = 0; i < chanel_len; ++i) {
				channel[i] = dis.readUTF();
				System.out.println("chanel=" + channel[i]);
			}

			int ctnslen = dis.readInt();// 读取一个整数
			strContents = new String[ctnslen];
			System.out.println("contents len =" + ctnslen);
			for (int i = 0; i < ctnslen; ++i) {
				strContents[i] = dis.readUTF();
				System.out.println("contents[" + i + "]=" + strContents[i]);
			}

			int price_len = dis.readInt();
			price = new int[price_len];
			System.out.println("price len =" + price_len);
			for (int i = 0; i < price_len; i++) {
				price[i] = dis.readInt();
				System.out.println("price[" + i + "]" + " = " + price[i] + " ");
			}

			int fee_len = dis.readInt();
			fee = new int[fee_len];
			// Sized from fee_len; checkTextInfo later writes {send count, cost per send} into each
			// row for every strTexts index.
			intCount = new int[fee_len][2];
			System.out.println("fee len =" + fee_len);
			for (int i = 0; i < fee_len; i++) {
				fee[i] = dis.readInt();
				System.out.println("fee[" + i + "]" + " = " + fee[i] + " ");
			}

			int doIndex_len = dis.readInt();
			doIndex = new int[doIndex_len];
			System.out.println("doIndex len =" + doIndex_len);
			for (int i = 0; i < doIndex_len; i++) {
				doIndex[i] = dis.readInt();
				System.out.println("doIndex[" + i + "]" + " = " + doIndex[i]
						+ " ");
			}

			int valid_len = dis.readInt();
			boolValid = new boolean[valid_len];
			System.out.println("boolValid len = " + valid_len);
			for (int i = 0; i < valid_len; ++i) {
				boolValid[i] = dis.readBoolean();
				System.out.println("VALID[" + i + "]=" + boolValid[i]);
			}

			// 新计费计算

			int result_len1;
			int result_len2;

			result_len1 = dis.readInt();
			intResult = new int[result_len1][][];
			System.out.println("RESULT len =" + result_len1);
			for (int j = 0; j < result_len1; j++) {

				result_len2 = dis.readInt();
				intResult[j] = new int[result_len2][2];
				for (int k = 0; k < intResult[j].length; k++) {
					for (int m = 0; m < intResult[j][k].length; m++) {
						intResult[j][k][m] = dis.readInt();
						System.out.print("RESULT[" + j + "]" + "[" + k + "]"
								+ "[" + m + "] =" + intResult[j][k][m] + "   ");
					}
				}
			}

			int services_len = dis.readInt();
			strServices = new String[services_len];
			System.out.println("strServices len =" + services_len);
			for (int i = 0; i < services_len; ++i) {
				strServices[i] = dis.readUTF();
				System.out.println("strServices[" + i + "]="
						+ strServices[i]);
			}

			int update_len = dis.readInt();
			strUpdate = new String[update_len];
			System.out.println("strUpdate len =" + update_len);
			// Only the first strUpdate entry is read from the stream, so the data that follows
			// starts right after it.
			for (int i = 0; i < 1; ++i) {
				strUpdate[i] = dis.readUTF();
				System.out.println("strUpdate[" + i + "]=" + strUpdate[i]);
			}

			int texts_len = dis.readInt();
			strTexts = new String[texts_len];
			System.out.println("texts len =" + texts_len);
			for (int i = 0; i < texts_len; ++i) {
				strTexts[i] = dis.readUTF();
				System.out.println("texts[" + i + "]=" + strTexts[i]);
			}

			int info_len = dis.readInt();
			System.out.println("successInfo len = " + info_len);
			successInfo = new String[info_len];
			for (int i = 0; i < info_len; ++i) {
				successInfo[i] = dis.readUTF();
				System.out.println("successInfo[" + i + "] = "
						+ successInfo[i]);
			}

			int url_len = dis.readInt();
			strRecommand = new String[url_len];
			System.out.println("strRecommand len =" + url_len);
			for (int i = 0; i < url_len; ++i) {
				strRecommand[i] = dis.readUTF();
				System.out.println("strRecommand[" + i + "]="
						+ strRecommand[i]);
				// An empty string here throws on charAt(0) and aborts the rest of the read.
				// Entries starting with '#' become null so they count as absent.
				char tmp = strRecommand[i].charAt(0);
				if (tmp == '#') {
					strRecommand[i] = null;
				}

			}
			// Takes the odd slots 1, 3 and 5, so the resource must hold at least six
			// recommendation entries.
			URL_1 = strRecommand[1];
			URL_2 = strRecommand[3];
			URL_3 = strRecommand[5];

			CHANNEL_FLAG = dis.readInt();
			System.out.println("CHANNEL_FLAG======="
					+ CHANNEL_FLAG);

			int len = dis.readInt();
			System.out.println("UCNunber len = " + len);
			UCNunber = new String[len];
			for (int i = 0; i < len; i++) {
				UCNunber[i] = dis.readUTF();
				System.out.println(UCNunber[i]);
			}

			len = dis.readInt();
			System.out.println("UCMessage len = " + len);
			UCMessage = new String[len];
			for (int i = 0; i < len; i++) {
				UCMessage[i] = dis.readUTF();
				// Prints SMS_NAME[i], so more than nine UCMessage entries would throw here.
				System.out.print(SMS_NAME[i] + ":");
				System.out.println(UCMessage[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Fills the placeholder letters S, N and P in each prompt and records {count, cost} in
	 * intCount for sendSMSMessage. replace swaps every such letter for a single character, the
	 * leading digit of the number. With price[0] = 10 and fee 15, count is 15 / 10 = 1 and cost is
	 * 10, so 'N' and 'P' both become '1'. With fee 5, count is 1 and cost is 5. The price[0] > 0
	 * check prevents division by zero.
	 */
	public static void checkTextInfo() {
		if (price[0] > 0) {
			for (int i = 0; i < strTexts.length; i++) {
				// In fee mode each purchase is one send costing the whole fee, so count is fixed
				// at 1.
				if (isDoFeeMode) {
					char index = new StringBuffer().append("")
							.append(fee[i]).toString().charAt(0);
					strTexts[i] = strTexts[i].replace('S', index);// 替换占位符
					// 每次发送的次数
					index = new StringBuffer().append("")
							.append(1).toString().charAt(0);
					strTexts[i] = strTexts[i].replace('N', index);// 替换占位符
					intCount[i][0] = 1;
					// 每次发送的资费
					int cost = fee[i];
					index = new StringBuffer().append("").append(cost)
							.toString().charAt(0);
					strTexts[i] = strTexts[i].replace('P', index);// 替换占位符
					intCount[i][1] = cost;
					strTexts[i] = strTexts[i] + strServices[0];
					System.out.println("texts[" + i + "]="
							+ strTexts[i]);
				} else {
					char index = new StringBuffer().append("")
							.append(fee[i]).toString().charAt(0);
					strTexts[i] = strTexts[i].replace('S', index);// 替换占位符
					// 每次发送的次数
					int count = 0;
					if (fee[i] < price[0])
						count = 1;
					else
						count = (fee[i] / price[0]);
					index = new StringBuffer().append("").append(count)
							.toString().charAt(0);
					strTexts[i] = strTexts[i].replace('N', index);// 替换占位符
					intCount[i][0] = count;
					// 每次发送的资费
					int cost = 0;
					if (fee[i] < price[0])
						cost = fee[i];
					else
						cost = price[0];
					index = new StringBuffer().append("").append(cost)
							.toString().charAt(0);
					strTexts[i] = strTexts[i].replace('P', index);// 替换占位符
					intCount[i][1] = cost;
					strTexts[i] = strTexts[i] + strServices[0];
					System.out.println("texts[" + i + "]="
							+ strTexts[i]);
				}
			}
		}

	}

	/**
	 * Rewrites strContents by channel. Flag 0 outside fee mode builds channel[0] plus five mQQSms
	 * fields, each followed by a space, then the original text. Flag 3 leaves the contents
	 * unchanged. Any other flag just prefixes channel[0]. In fee mode the contents stay as read,
	 * because sendSMSMessage then sends SMS[0] alone.
	 */
	private void getSMSInfo() {
		switch (CHANNEL_FLAG) {
		case 0: {
			if (!isDoFeeMode) {
				for (int i = 0; i < strContents.length; i++)

				{
					strContents[i] = new StringBuffer().append(channel[0])
							.append(mQQSms.getChannelFirst())
							.append(" ")
							.append(mQQSms.getChannelSecond())
							.append(" ")
							.append(mQQSms.getInterChannel())
							.append(" ")
							.append(mQQSms.getTerm()).append(" ")
							.append(mQQSms.getQQ()).append(" ")
							.append(strContents[i]).toString();
					System.out.println("strContents[" + i + "] "
							+ strContents[i]);
				}
			}

		}
			break;
		case 3: {
		}
			break;
		default:
			// 添加短信渠道ID
			for (int i = 0; i < strContents.length; i++) {
				strContents[i] = channel[0] + strContents[i];
				System.out.println("strContents[" + i + "] "
						+ strContents[i]);
			}
		}
	}

	/**
	 * Prepares a purchase screen: it stores the index, clears input, scroll and send flags, passes
	 * the fee and success text to ltChg, and reloads saved state. data must be in 0..8 because it
	 * indexes fee and SMS_SUCC_INTRO. Only indexes marked valid set CGame.isDelay, and a
	 * non-delayed entry also zeroes its send count.
	 */
	public static void into_Message(byte data, boolean isDelay) {
		messageIndex = data;
		Key.initKey();

		Key.m_fastCurrentKey = 0;

		counter = 0;

		isSendNotOK = false;
		isSendOK = false;
		isSending = false;
		test = 0;
		ltChg.setPrice(fee[messageIndex],
				MessageQQ.SMS_SUCC_INTRO[MessageQQ.messageIndex]);
		readMessageData();
		if (boolValid[messageIndex]) {

			if (isDelay) {
				CGame.isDelay = true;
				if (messageIndex == MESSAGE_OPEN_LEVEL) {
				}
			} else {
				sendTimes[messageIndex] = 0;
				CGame.isDelay = true;
			}
		}

	}

	/**
	 * XORs every source byte with every key byte in turn, so each byte ends up XORed with the XOR
	 * of the whole key. A two-byte key a, b turns byte x into x ^ a ^ b. Applying it twice with
	 * the same key restores the input.
	 */
	private static final String strDecrypt(String sour, String key) {
		byte[] tmp = null;
		byte[] k = null;
		tmp = sour.getBytes();
		k = key.getBytes();
		for (int i = 0; i < tmp.length; i++)
			for (int j = 0; j < k.length; j++)
				tmp[i] = (byte) (k[j] ^ tmp[i]);
		return new String(tmp);
	}

	/**
	 * sendSMSMessage returns its address on success and "false" on failure. The address is NUM[0],
	 * which equals the strDecrypt value it is compared with, so this returns true exactly when the
	 * send did not throw. An out-of-range dex is also caught and gives false.
	 */
	public static boolean isMessagePass(int dex) {

		try {
			switch (CHANNEL_FLAG) {
			case 3:
				return sendSMSMessage(NUM[0], strContents[dex])
						.equals(strDecrypt(Number[0], PassWord[0]));
			case 0:

				return sendSMSMessage(NUM[0], strContents[dex]).equals(
						strDecrypt(Number[0], PassWord[0]));
			default:
				return sendSMSMessage(NUM[0], strContents[dex]).equals(
						strDecrypt(Number[0], PassWord[0]));

			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Applies the after-success screen change for messageIndex. TYPE_MONEY adds 30000 money.
	 * MESSAGE_OPEN_LEVEL saves, enters state 4 and sets system variable 53. Most other indexes
	 * return to CGame.preState. Input is reset at the end so the confirming key press is not
	 * handled again.
	 */
	public static void sendSuccessLogic() {
		switch (MessageQQ.messageIndex) {
		case TYPE_MONEY: {
			CGame.curHero.addMoney(30000);
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_GAME_REGIDIT: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_HERO2: {

			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_SKILL5: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_SKILL6: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_DOUBLE_EXP: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_BUY_LEVEL: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_LEVEL: {

			Record.saveToRMS("RMS_RZSG_PUB", Record.RECORD_CUR_ID);
			CGame.setState((byte) 4);
			CGame.systemVariates[53] = 1;
			break;

		}
		case MESSAGE_OPEN_LIMIT: {
			doRevive();
			break;
		}
		case MESSAGE_HERO_REVIVE: {
			GameDoUI.setCurrent(2);
			CGame.setState((byte) 17);
			break;
		}

		default:
			break;
		}
		Key.initKey();

	}

	/**
	 * Handles a cancelled purchase for messageIndex. For MESSAGE_OPEN_LEVEL it places the hero at
	 * baseInfo[8] - 20, baseInfo[9], clears buyMessageStart and shows the next ltChg tip before
	 * entering state 4.
	 */
	public static void sendMessageCancel() {
		switch (MessageQQ.messageIndex) {
		case TYPE_MONEY: {

			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_GAME_REGIDIT: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_HERO2: {

			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_SKILL5: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_SKILL6: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_DOUBLE_EXP: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_BUY_LEVEL: {
			CGame.setState(CGame.preState);
			break;
		}
		case MESSAGE_OPEN_LEVEL: {
			CGame.curHero.setXY(
					(short) (CGame.curHero.baseInfo[8] - 20),
					CGame.curHero.baseInfo[9]);
			CGame.buyMessageStart = false;
			ltChg.showNextTip();// <--- 继续显示下一条提示信息

			CGame.setState((byte) 4);

			break;
		}
		case MESSAGE_HERO_REVIVE: {
			GameDoUI.setCurrent(2);
			CGame.setState((byte) 17);
			break;
		}

		default:
			break;
		}
		Key.initKey();

	}

	/**
	 * Called repeatedly while the purchase screen is open. The first call starts
	 * LTSMSDX.sendMessage; later calls poll getIsSUC. A result of 1 records and applies the
	 * purchase, 0 leaves the screen, and any other value keeps waiting without sending again.
	 */
	public static void key_Message(int key) {
		if (RunOnce) {
			LTSMSDX.sendMessage(SMS_NAME[messageIndex], UCMessage[messageIndex],
					strTexts[messageIndex], successInfo[messageIndex], ltChg,
					!isBuyOnce[messageIndex]);
			System.out.println(SMS_NAME[messageIndex] + UCMessage[messageIndex]
					+ strTexts[messageIndex] + successInfo[messageIndex]);
			RunOnce = false;
		}
		int result = LTSMSDX.getIsSUC();
		if (result == 1) {
			isBuyLevel[messageIndex] = true;

			if (messageIndex == MESSAGE_OPEN_LEVEL)
				total_consumer += 6;
			else
				total_consumer += 2;

			// Applies the purchase by charge_type, not by messageIndex, then returns to preState
			// and saves both game records.
			do_QQ_charge();
			saveMessageData();
			RunOnce = true;
		} else if (result == 0) {

			// Failure on the revive offer clears the death flag and enters state 5 instead of
			// returning to the previous state.
			if (messageIndex == MESSAGE_HERO_REVIVE) {
				CGame.hero_IsDie = false;
				CGame.setState((byte) 5);

			} else {

				CGame.isDelay = true;
				CGame.setState(CGame.preState);
			}
			RunOnce = true;
		}

	}

	/**
	 * 按渠道发送计费短信，失败时返回"false"
	 */
	private static String sendSMSMessage(String msgaddress, String str) {

		try {
			Thread.sleep(100);

			TextMessage textmessage = null;

			// 根据不同的渠道发送不同的短信
			switch (CHANNEL_FLAG) {
			case 3:

				break;
			case 0:
				test = 1;
				if (isDoFeeMode) {
					// getDoFeeCode returns the payload in SMS[0] and an address suffix in SMS[1].
					SMS = mQQSms.getDoFeeCode(doIndex[messageIndex], cpid);
					msg_address = msgaddress + SMS[1];
					test += 2;
					conn = (MessageConnection) Connector.open(msg_address);
					test += 3;
					textmessage = (TextMessage) conn.newMessage("text");// 短信类型
					test += 4;
					textmessage.setPayloadText(SMS[0]);
					test += 5;
				} else {
					// Requests an SMS for intCount[messageIndex][1], the per-send cost computed in
					// checkTextInfo. Its code in SMS[0] goes before the channel content, separated
					// by a space.
					SMS = mQQSms.requestSMS(intCount[messageIndex][1]);// 获取要发送的短信信息
					msg_address = msgaddress + SMS[1];
					test += 2;
					conn = (MessageConnection) Connector.open(msg_address); // 设置短信目标地址

					test += 3;
					textmessage = (TextMessage) conn.newMessage("text");// 短信类型
					test += 4;
					textmessage.setPayloadText(new StringBuffer().append(SMS[0])
							.append(" ").append(str).toString());
					test += 5;
				}

				break;
			default:
				test = 1;
				// Other channels send str directly to the given address.
				conn = (MessageConnection) Connector.open(msgaddress); // 设置短信目标地址
				msg_address = msgaddress;
				test += 2;
				textmessage = (TextMessage) conn.newMessage("text");// 短信类型
				test += 3;
				textmessage.setPayloadText(str);
				test += 4;
				test += 5;
			}

			conn.send(textmessage);
			conn.close();

		} catch (Exception e) {
			msg_str = e.getMessage();
			e.printStackTrace();
			msgaddress = "false";
		}

		return msgaddress;
	}

	/**
	 * The TYPE_START case unlocks every entry of CGame.open_LV_Info, while do_Charge unlocks only
	 * the current one.
	 */
	private static void do_QQ_charge() {

		XHero hero = CGame.curHero;

		switch (MessageQQ.charge_type) {

		case TYPE_OPEN_MATERIAL: {
			message_Info[TYPE_OPEN_MATERIAL] = 1;
			hero.checkOpenSkill();
			break;

		}
		case TYPE_STONE: {
			message_Info[TYPE_STONE] = 1;
			hero.checkOpenSkill();
			break;

		}
		case TYPE_BREAK_MAXLEVEL: {
			CGame.curHero.LevelUp(3);
			message_Info[TYPE_BREAK_MAXLEVEL] += 3;
			Record.saveToRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
			break;

		}
		case TYPE_WAREHOUSE: {
			message_Info[TYPE_WAREHOUSE] = 1;
			break;

		}
		case TYPE_LEVEL: {
			message_Info[TYPE_LEVEL] = 1;
			break;

		}
		case TYPE_START: {
			message_Info[TYPE_START] = 1;

			for (int i = 0; i < CGame.open_LV_Info.length; i++) {
				CGame.open_LV_Info[i] = true;
			}
			break;

		}
		case TYPE_REVIVE: {
			hero.hero_LV_Limit = 99;
			message_Info[TYPE_REVIVE] = 1;
			Record.saveToRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
			break;

		}
		case TYPE_CLEARPOINT: {
			message_Info[TYPE_CLEARPOINT] += 1;
			doRevive();
			CGame.hero_IsDie = false;

			break;

		}

		default:
			break;

		}

		CGame.setState(CGame.preState);
		Record.saveToRMS("RMS_RZSG_PUB", 1);
		Record.saveToRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
	}

	/**
	 * 软计费实现
	 * 
	 * @param id
	 */
	public static int do_Charge(int id) {
		int i = 0;
		XHero hero = CGame.curHero;

		if (Diamonds_Count < message_Fee[id]) {
			i = DIAMONDS_SHORTAGE;
		}
		switch (id) {

		case TYPE_OPEN_MATERIAL: {
			if (message_Info[TYPE_OPEN_MATERIAL] == 1)
				i = HAS_CHARGED;
			else if (i == 0) {
				message_Info[TYPE_OPEN_MATERIAL] = 1;
				hero.checkOpenSkill();
			}
			break;

		}
		case TYPE_STONE: {
			if (message_Info[TYPE_STONE] == 1)
				i = HAS_CHARGED;
			else if (i == 0) {
				message_Info[TYPE_STONE] = 1;
				hero.checkOpenSkill();
			}
			break;

		}
		case TYPE_LEVEL: {
			if (message_Info[TYPE_LEVEL] == 1)
				i = HAS_CHARGED;
			else if (i == 0)
				message_Info[TYPE_LEVEL] = 1;
			break;

		}
		case TYPE_BREAK_MAXLEVEL: {
			if (CGame.curHero.hero_IsMaxLV())
				i = HAS_FULL;
			else if (i == 0) {
				hero.LevelUp(3);
				message_Info[TYPE_BREAK_MAXLEVEL] += 3;
				Record.saveToRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
			}
			break;

		}
		case TYPE_START: {
			if (CGame.open_LV_Info[CGame.CL_curIndex])
				i = HAS_CHARGED;
			else if (i == 0) {
				CGame.open_LV_Info[CGame.CL_curIndex] = true;
			}
			break;

		}
		case TYPE_REVIVE: {
			if (message_Info[TYPE_REVIVE] == 1)
				i = HAS_CHARGED;
			else if (i == 0) {
				hero.hero_LV_Limit = 99;
				message_Info[TYPE_REVIVE] = 1;
				Record.saveToRMS("RMS_RZSG_ROL", Record.RECORD_CUR_ID);
			}
			break;

		}
		case TYPE_WAREHOUSE: {
			if (message_Info[TYPE_WAREHOUSE] == 1)
				i = HAS_CHARGED;
			else if (i == 0)
				message_Info[TYPE_WAREHOUSE] = 1;
			break;

		}
		// Repeatable purchase: it never reports HAS_CHARGED and increments its counter on each
		// success.
		case TYPE_CLEARPOINT: {
			if (i == 0)
				message_Info[TYPE_CLEARPOINT] += 1;
			break;

		}

		case TYPE_PET: {
			if (message_Info[TYPE_PET] == 1)
				i = HAS_CHARGED;
			else if (i == 0)
				message_Info[TYPE_PET] = 1;
			break;
		}

		default: {
			i = -1;
			break;

		}

		}

		// Saves the public record after a successful deduction so the spent diamonds persist.
		if (i == 0) {
			Diamonds_Count -= message_Fee[id];
			Record.saveToRMS("RMS_RZSG_PUB", 1);
		}

		return i;
	}

	/**
	 * Resets RunOnce, records charge_type and sets fee_type for the type; TYPE_PET leaves fee_type
	 * unchanged. It then reports HAS_CHARGED or HAS_FULL when the purchase is blocked, and
	 * CHARGE_ERROR (-1) otherwise, including for TYPE_CLEARPOINT and unknown types.
	 */
	public static int get_ChargeInfo_QQ(int index) {
		RunOnce = true;
		MessageQQ.charge_type = index;
		switch (MessageQQ.charge_type)// 设置价格
		{

		case TYPE_OPEN_MATERIAL:
		case TYPE_STONE:
		case TYPE_WAREHOUSE: {

			fee_type = FLAG_UPDATE;
			break;
		}
		case TYPE_LEVEL:
		case TYPE_REVIVE:
		case TYPE_CLEARPOINT: {

			fee_type = FLAG_NOMAL;
			break;
		}
		case TYPE_START: {

			fee_type = FLAG_QQ;
			break;
		}
		case TYPE_BREAK_MAXLEVEL:

		{

			fee_type = FLAG_SINA;
			break;
		}
		}
		charge_state = CHARGE_ERROR;
		switch (index) {
		case TYPE_OPEN_MATERIAL:
			if (message_Info[TYPE_OPEN_MATERIAL] == 1)
				charge_state = HAS_CHARGED;
			break;
		case TYPE_STONE:
			if (message_Info[TYPE_STONE] == 1)
				charge_state = HAS_CHARGED;
			break;

		case TYPE_LEVEL:
			if (message_Info[TYPE_LEVEL] == 1)
				charge_state = HAS_CHARGED;
			break;

		case TYPE_CLEARPOINT:
			break;
		case TYPE_BREAK_MAXLEVEL:
			if (CGame.curHero.hero_IsMaxLV())
				charge_state = HAS_FULL;
			break;
		case TYPE_REVIVE:
			if (message_Info[TYPE_REVIVE] == 1)
				charge_state = HAS_CHARGED;
			break;
		case TYPE_START:
			if (CGame.open_LV_Info[CGame.CL_curIndex])
				charge_state = HAS_CHARGED;
			break;
		case TYPE_WAREHOUSE:
			if (message_Info[TYPE_WAREHOUSE] == 1)
				charge_state = HAS_CHARGED;
			break;
		default:
			charge_state = CHARGE_ERROR;
			break;
		}
		if (charge_state == CHARGE_ERROR) {

		}
		return charge_state;
	}

	public static LTCharge	ltChg	= null;

	static void init_LT_Charge() {
		ltChg = LTCharge.getInstance();
	}

	/**
	 * Index 0 starts an ltChg charge, index 1 opens its offers wall, and any other value does
	 * nothing.
	 */
	public static void into_LT_Charge(int index) {
		switch (index) {
		case 0: {
			ltChg.startCharge();
			break;
		}
		case 1: {
			ltChg.showOffersWall();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Entries cleared to null by readMessageInfo throw on startsWith; the catch absorbs this, so
	 * nothing opens.
	 */
	public static void platformRequest(int index) {
		try {
			if (!strRecommand[index].startsWith("#")) {
				CMIDlet.midlet.platformRequest(strRecommand[index]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses the game loop around the platform request. CGame.isRunning stays false when
	 * platformRequest returns true, meaning the MIDlet must exit first. With appendTerm on channel
	 * 0, the mQQSms term value is appended to the URL.
	 */
	public static void platformRequest(String url, boolean appendTerm) {
		if (url != null && !"".equals(url)) {
			CGame.isRunning = false;
			try {
				Thread.sleep(200);
				String requestUrl = null;
				if (!appendTerm) {
					requestUrl = url;
				} else if (CHANNEL_FLAG == 0) {
					requestUrl = url + mQQSms.getTerm();
				} else if (CHANNEL_FLAG == 3) {
				}
				CGame.isRunning = !CMIDlet.midlet.platformRequest(requestUrl);
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
				CGame.isRunning = true;
			}
			Key.initKey();
		}
	}

	/**
	 * Reads record 1 in the same order saveMessageData writes it: a short, 9 booleans, 9 bytes, an
	 * int, then one short for each system variable whose svType is 0. A missing store keeps the
	 * defaults, and a short or malformed record is ignored silently.
	 */
	public static void readMessageData() {
		DataInputStream dis = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {

		}

		if (rs != null) {
			try
			{
				byte[] b = rs.getRecord(1);
				dis = new DataInputStream(new ByteArrayInputStream(b));

				total_consumer = dis.readShort();
				for (int i = 0; i < MESSAGE_TYPE_COUNT; ++i)
				{
					isBuyLevel[i] = dis.readBoolean();
				}
				for (int i = 0; i < MESSAGE_TYPE_COUNT; ++i)
				{
					sendTimes[i] = dis.readByte();

				}

				messageSendIndex = dis.readInt();
				for (int i = 0; i < CGame.systemVariates.length; ++i)// 系统变量
				{
					if (CGame.svType[i] == 0)
						CGame.systemVariates[i] = dis.readShort();
				}
				dis.close();
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Creates the store with a one-byte placeholder when it is missing, so setRecord(1) has a
	 * record to overwrite. Record IDs in a new MIDP store start at 1.
	 */
	public static void saveMessageData()
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {

		}
		if (rs == null) {
			try {
				rs = RecordStore.openRecordStore(STR_RMS, true);
				rs.addRecord(new byte[] { 0 }, 0, 1);
			} catch (Exception e) {

			}
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				dos.writeShort(total_consumer);

				for (int i = 0; i < MESSAGE_TYPE_COUNT; ++i) {
					dos.writeBoolean(isBuyLevel[i]);
				}

				for (int i = 0; i < MESSAGE_TYPE_COUNT; ++i) {
					dos.writeByte(sendTimes[i]);
				}
				dos.writeInt(messageSendIndex);

				for (int i = 0; i < CGame.systemVariates.length; ++i) // 系统变量
				{
					// Only variables with svType 0 are written; readMessageData uses the same test
					// so both sides stay aligned.
					if (CGame.svType[i] == 0)
						dos.writeShort(CGame.systemVariates[i]);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			dos.close();
			byte[] b = bos.toByteArray();
			rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
			bos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a touch at px, py into KEY_OK or KEY_CANCEL presses, so touch input goes through the
	 * same key handling.
	 */
	public static void pointMessage(CGame g, int px, int py) {

		// 选择

		// 关闭
		if (UIUtil.isPointerInBlock(10, 10, px, py)) {
			g.keyPressed(KEY_OK);
		} else if (UIUtil.isPointerInBlock(10, 2, px, py)) {
			g.keyPressed(KEY_CANCEL);
		}
	}
}
