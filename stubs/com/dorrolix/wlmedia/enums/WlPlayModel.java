// Stand-in for the wlmedia player (not served by any registry here): what the player plays.
package com.dorrolix.wlmedia.enums;

public enum WlPlayModel { PLAYMODEL_AUDIO_VIDEO, PLAYMODEL_ONLY_AUDIO }
