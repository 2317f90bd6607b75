package network;

import com.drarerio.billofsale.DocViewActivity;
import com.drarerio.billofsale.R;
import app.core.AppState;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The online check, run on its own thread once per start of DocViewActivity. It asks the address
 * of the setting R.string.online_check_url, with this device's deviceInfo and androidId, whether
 * the device is unlocked. The answer is only logged: the purchase check stays the one way to unlock,
 * so a refusing, failing or absent server, or any answer, leaves the app as it is. The tries run
 * from attempt up to attempts (the caller gives 0, 2) and stop at the first answer.
 */
public final class NetworkTask implements Runnable
{
	private final DocViewActivity activity;
	private final int attempt;
	private final int attempts;

	public NetworkTask(DocViewActivity activity, int attempt, int attempts)
	{
		this.activity = activity;
		this.attempt = attempt;
		this.attempts = attempts;
	}

	@Override
	public final void run()
	{
		for (int i = attempt; i < attempts; i++)
		{
			String answer;
			try
			{
				answer = DocViewActivity.fetchText(activity.getString(R.string.online_check_url)
						+ "?device=" + URLEncoder.encode(DocViewActivity.deviceInfo, "UTF-8")
						+ "&id=" + DocViewActivity.androidId);
			}
			catch (IOException e)
			{
				AppState.log("online check: " + e.getMessage());
				continue;
			}
			AppState.log("online check: " + answer.trim());
			return;
		}
	}
}
