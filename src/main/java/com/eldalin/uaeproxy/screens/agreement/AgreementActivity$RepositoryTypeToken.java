package com.eldalin.uaeproxy.screens.agreement;

import app.data.WallpaperRepository;

import ud.a0_2;

// Captures the repository type for the injector lookup.
public final class AgreementActivity$RepositoryTypeToken extends a0_2<WallpaperRepository> {
}
