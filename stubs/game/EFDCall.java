// Stand-in for the phone's browser call API (EFDCall), which no registry serves: hands the
// URL to the platform through MIDlet.platformRequest.
package game;

public class EFDCall {

	public static void connectForEfd(String url, boolean flag) throws Exception {
		CMIDlet.midlet.platformRequest(url);
	}
}
