/*
 * Stores login, token, inviter, exchange-time, cleaned-size, score and prompt-flag values in one
 * SharedPreferences file, and hands back defaults when a key is absent. Each write builds an
 * Editor and commits it synchronously, so the value is on disk when the method returns. The
 * synchronized methods lock only on this instance, so two MyPreference objects over the same file
 * do not exclude each other.
 */
package cn.com.dravibex.appclean.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

	private static final String INVITERID = "inviterId";

	private SharedPreferences sharedPreferences;

	private static final String LOGIN_NAME = "loginName";

	private static final String IS_SAVE_PWD = "isSavePwd";

	private static final String PASSWORD = "password";
	private static final String USER_ID = "userId";
	private static final String lastExchangeTime = "lastExchangeTime";

	private static final String leijiCleanSize = "leijiCleanSize";

	private static final String TOKEN = "token";

	private static final String TOKEN_EXPIRE = "tokenExpire";

	private static final String isEnterCleanEmptyFile = "isEnterCleanEmptyFile";

	private static final String lastScore = "lastScore";

	private static final String lastScoreTime = "lastScoreTime";

	private static final String isShowPrivateProtocol = "isShowPrivateProtocol";

	public MyPreference(Context context) {
		// The file name is the package name plus "_preferences" in private mode, so every instance
		// built from a context of this app opens the same store.
		sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * The score and the current time go into one commit, so getLastScore can judge how old the
	 * score is.
	 */
	public synchronized void saveLastScore(float score) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(lastScore, score);
		editor.putLong(lastScoreTime, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * One-way flag: nothing here sets it back to false.
	 */
	public synchronized void enterCleanEmptyFile() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(isEnterCleanEmptyFile, true);
		editor.commit();
	}

	public synchronized boolean isEnterCleanEmptyFile() {
		return sharedPreferences.getBoolean(isEnterCleanEmptyFile, false);
	}

	/**
	 * Defaults to true, so the protocol counts as not yet shown until showPrivateProtocol stores
	 * false.
	 */
	public synchronized boolean isShowPrivateProtocol() {
		return sharedPreferences.getBoolean(isShowPrivateProtocol, true);
	}


	/**
	 * Writes false, which makes isShowPrivateProtocol report false from then on.
	 */
	public synchronized void showPrivateProtocol() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(isShowPrivateProtocol, false);
		editor.commit();
	}


	/**
	 * Read-add-write of the running total. Calls on the same instance cannot interleave, so no
	 * increment is lost. A negative cleanSize lowers the total, and the long sum has no overflow
	 * check.
	 */
	public synchronized void addCleanSize(long cleanSize) {
		long leijiCleanSize_ = sharedPreferences.getLong(leijiCleanSize, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(leijiCleanSize, leijiCleanSize_ + cleanSize);
		editor.commit();
	}

	public float getLastScore() {
		long lastScoreTime_ = sharedPreferences.getLong(lastScoreTime, 0);
		long currentTime = System.currentTimeMillis();
		// 上次评分超过10分钟则返回默认分数40
		if ((currentTime - lastScoreTime_) > 600000L) {
			return 40.0F;
		}
		return sharedPreferences.getFloat(lastScore, 40.0F);
	}

	public long getLeijiCleanSize() {
		return sharedPreferences.getLong(leijiCleanSize, 0);
	}

	/**
	 * Clears login name, password and user id but keeps the token and its expiry. removeTokenInfo
	 * also clears USER_ID, so either call drops the user id.
	 */
	public synchronized void removeUserInfo() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(LOGIN_NAME);
		editor.remove(PASSWORD);
		editor.remove(USER_ID);
		editor.commit();
	}

	/**
	 * Token, expiry and user id share one commit, so they are stored together.
	 */
	public synchronized void saveTokenInfo(String token, long tokenExpire, long userId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(TOKEN, token);
		editor.putLong(TOKEN_EXPIRE, tokenExpire);
		editor.putLong(USER_ID, userId);
		editor.commit();
		System.out.println("saveTokenInfo-------------success");
	}

	public synchronized void removeTokenInfo() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(TOKEN);
		editor.remove(TOKEN_EXPIRE);
		editor.remove(USER_ID);
		editor.commit();
	}

	public synchronized void saveInviterId(long inviterId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(INVITERID, inviterId);
		editor.commit();
	}

	public synchronized void saveLastExchangeTime() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(lastExchangeTime, System.currentTimeMillis());
		editor.commit();
	}

	public String getUsername() {
		return sharedPreferences.getString(LOGIN_NAME, "");
	}

	/**
	 * Boxes the long value, which is 0 when the key is absent.
	 */
	public Long getUserId() {
		return sharedPreferences.getLong(USER_ID, 0);
	}

	public String getPassword() {
		// Returns null when absent, unlike getUsername, which returns "".
		return sharedPreferences.getString(PASSWORD, null);
	}

	public String getToken() {
		return sharedPreferences.getString(TOKEN, null);
	}

	public long getTokenExpire() {
		return sharedPreferences.getLong(TOKEN_EXPIRE, 0);
	}

	public Long getInviterId() {
		return sharedPreferences.getLong(INVITERID, 0);
	}

	public Long getLastExchangeTime() {
		return sharedPreferences.getLong(lastExchangeTime, 0);
	}

	/**
	 * Removes only the inviter id. Unlike saveInviterId, it is not synchronized.
	 */
	public void removeInviterId() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(INVITERID);
		editor.commit();
	}
}
