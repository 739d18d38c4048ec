package com.eldalin.uaeproxy.screens.navigation;

import app.data.WallpaperRepository;

import ud.a0_2;

/**
 * Type token used to look up WallpaperRepository through Kodein.
 */
public final class NavigationRepositoryType extends a0_2<WallpaperRepository> {
}
