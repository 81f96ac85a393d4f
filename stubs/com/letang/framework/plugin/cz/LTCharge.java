// Stand-in for the Letang SMS billing SDK's charge object (com.letang.framework.plugin.cz),
// which no registry serves: it records what the game asked for and never buys anything.
package com.letang.framework.plugin.cz;

public class LTCharge {

	private static final LTCharge instance = new LTCharge();

	public int fee;
	public String priceText;
	public int chargeCount;
	public int offersWallCount;
	public int nextTipCount;

	public static LTCharge getInstance() {
		return instance;
	}

	public void setPrice(int fee, String text) {
		this.fee = fee;
		this.priceText = text;
	}

	public void startCharge() {
		chargeCount++;
		System.out.println("LTCharge stand-in: startCharge asked (fee " + fee + "), nothing bought");
	}

	public void showOffersWall() {
		offersWallCount++;
		System.out.println("LTCharge stand-in: showOffersWall asked, nothing shown");
	}

	public void showNextTip() {
		nextTipCount++;
		System.out.println("LTCharge stand-in: showNextTip asked");
	}
}
