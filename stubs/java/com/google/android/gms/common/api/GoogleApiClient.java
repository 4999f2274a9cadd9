// Stand-in for Google Play services' API client: a handle that BaseGameActivity hands to Games.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
