// Stand-in for Google Play games services' leaderboards: an intent naming the leaderboard, a logged
// score.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	public static final class LeaderboardsApi {
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i("Games", "submitScore " + score + " to " + leaderboardId);
		}
	}
}
