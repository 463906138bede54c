// Stand-in for the YouTube Android Player API, which no registry serves: only what the app calls.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
