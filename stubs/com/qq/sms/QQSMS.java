// Stand-in for the QQ SMS fee SDK (com.qq.sms), which no registry serves: never in fee mode,
// empty channel data and empty messages ([0] body, [1] address suffix).
package com.qq.sms;

import javax.microedition.midlet.MIDlet;

public class QQSMS {

	public QQSMS(MIDlet m) {
	}

	public int getFeeMode() {
		return 0;
	}

	public String getChannelFirst() {
		return "";
	}

	public String getChannelSecond() {
		return "";
	}

	public String getInterChannel() {
		return "";
	}

	public String getTerm() {
		return "";
	}

	public String getQQ() {
		return "";
	}

	public String[] getDoFeeCode(int index, int cpid) {
		return new String[] { "", "" };
	}

	public String[] requestSMS(int cost) {
		return new String[] { "", "" };
	}
}
