// Stand-in for the Letang SMS purchase SDK (lt.sms.dx), which no registry serves: a purchase
// settles at once with the configured answer, unpaid (0) unless a test sets another.
package lt.sms.dx;

import com.letang.framework.plugin.cz.LTCharge;

public class LTSMSDX {

	private static int answer = 0;
	private static int state = -1;

	public static String lastName;

	public static void setAnswer(int answer) {
		LTSMSDX.answer = answer;
	}

	public static void sendMessage(String name, String ucMsg, String prompt, String successInfo, LTCharge charge, boolean repeatable) {
		lastName = name;
		state = answer;
		System.out.println("LTSMSDX stand-in: purchase '" + name + "' settled with " + answer);
	}

	/**
	 * -1 nothing sent yet or pending, 1 paid, 0 failed or cancelled.
	 */
	public static int getIsSUC() {
		return state;
	}
}
