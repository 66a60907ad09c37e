package com.m3839.sdk.auxs.data;

import com.m3839.sdk.auxs.CheckCodeInfo;

/** Texts and links of the gift-code dialog, for a game that builds its own UI. */
public class HykbGiftUiInfo extends CheckCodeInfo {
}
