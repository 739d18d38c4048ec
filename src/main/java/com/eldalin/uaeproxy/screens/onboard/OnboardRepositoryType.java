package com.eldalin.uaeproxy.screens.onboard;

import app.data.WallpaperRepository;

import ud.a0_2;

/**
 * Type token used to look up WallpaperRepository through Kodein.
 */
public final class OnboardRepositoryType extends a0_2<WallpaperRepository> {
}
